/*
 * Wraps a list of Country entries; getResults and setResults read and write the field data, which
 * stays null until set.
 */
package com.cyrabex.wl.tolk.app.models.countries_retrieval;

import java.util.List;

// MODELO EL LISTADO DE LOS COUNTRIES
public class Countries {

    private List<Country> data;

    public Countries(){
    }
    public List<Country> getResults(){
        return data;
    }
    public void setResults(List<Country> data){
        this.data = data;
    }

}

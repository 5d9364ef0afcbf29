/*
 * Carries one country record with public snake_case fields and getters over them; id has no
 * setter, so unless it is written directly or by reflection it keeps the int default 0.
 */
package com.cyrabex.wl.tolk.app.models.countries_retrieval;

public class Country {

    public String code;
    public String code_iso3;
    public int id;
    public String name;
    /**
     * Boxed Integer, so an unset phone code reads as null rather than 0.
     */
    public Integer phone_code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Integer getPhone_code() {
        return phone_code;
    }

    public String getName() {
        return name;
    }

    public String getCode_iso3() {
        return code_iso3;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCode_iso3(String code_iso3) {
        this.code_iso3 = code_iso3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_code(Integer phone_code) {
        this.phone_code = phone_code;
    }

}

/*
 * Included block of the products reply, carrying the product list; the list is null when the
 * products key is missing.
 */
package com.cyrabex.wl.tolk.app.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Included {

    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public List<Product> getProducts() {
        return products;
    }

}

/*
 * One line of a claim request, holding an item id and a quantity that the app sets. With no
 * getters, only reflection such as Gson's reads the values back.
 */
package com.cyrabex.wl.tolk.app.models.rewards.claim_rewards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}

package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The start screen saves this symbol for the general-mode prices and balances.
 */
public class Currency {

    /**
     * Only "symbol" is mapped. A missing or null value in the JSON leaves it null.
     */
    @SerializedName("symbol")
    @Expose
    private String symbol;

    public String getSymbol() {
        return symbol;
    }

}

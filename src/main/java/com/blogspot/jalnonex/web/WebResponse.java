/*
 * Gson model of the server reply: an error object, the currency data and a "next_update_after"
 * integer. @SerializedName maps each JSON key to its field, and @Expose marks each field for Gson
 * setups that skip unexposed fields. A key missing from the JSON leaves its field null, which is
 * why nextUpdateAfter is an Integer rather than an int.
 */
package com.blogspot.jalnonex.web;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebResponse {

    @SerializedName("error")
    @Expose
    private Error error;

    @SerializedName("currency_data")
    @Expose
    private CurrencyData currencyData;

    @SerializedName("next_update_after")
    @Expose
    private Integer nextUpdateAfter;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public CurrencyData getCurrencyData() {
        return currencyData;
    }

    public void setCurrencyData(CurrencyData currencyData) {
        this.currencyData = currencyData;
    }

    public Integer getNextUpdateAfter() {
        return nextUpdateAfter;
    }

    public void setNextUpdateAfter(Integer nextUpdateAfter) {
        this.nextUpdateAfter = nextUpdateAfter;
    }

}

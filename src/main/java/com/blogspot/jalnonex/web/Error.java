/*
 * Holds the text of the server's error object, which IndexFragment shows in place of a rate.
 */
package com.blogspot.jalnonex.web;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the server's error.
 */
public class Error {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}

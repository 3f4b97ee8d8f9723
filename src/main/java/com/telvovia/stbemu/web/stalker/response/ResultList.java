/*
 * Gson model of the js object; its data array becomes the list of channel or movie items.
 */
package com.telvovia.stbemu.web.stalker.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultList<T> {
    @Expose
    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }

}

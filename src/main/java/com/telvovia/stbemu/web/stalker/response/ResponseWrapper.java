/*
 * Gson model of a portal response whose top-level js object holds the result list.
 */
package com.telvovia.stbemu.web.stalker.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseWrapper<T> {
    @Expose
    @SerializedName("js")
    private ResultList<T> payload;

    public ResultList<T> getPayload() {
        return payload;
    }

}

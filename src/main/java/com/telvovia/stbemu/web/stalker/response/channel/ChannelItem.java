/*
 * Holds one channel as Gson fills it: each field takes the JSON key named in its @SerializedName,
 * and a key absent from the answer leaves that field and its getter null.
 */
package com.telvovia.stbemu.web.stalker.response.channel;

import com.google.gson.annotations.SerializedName;

/**
 * One channel of a Stalker itv list answer ("js.data[]").
 */
public class ChannelItem {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

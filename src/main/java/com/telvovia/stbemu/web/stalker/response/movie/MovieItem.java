/*
 * Holds one movie as Gson fills it from the keys named in each @SerializedName; cover and poster
 * come from separate keys, and any key absent from the answer leaves its field and getter null.
 */
package com.telvovia.stbemu.web.stalker.response.movie;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of a Stalker vod list answer ("js.data[]").
 */
public class MovieItem {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("poster")
    private String poster;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPoster() {
        return poster;
    }
}

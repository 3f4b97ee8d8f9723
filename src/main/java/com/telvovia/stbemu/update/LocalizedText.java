/*
 * Holds one release-note text and the language code it is written in.
 */
package com.telvovia.stbemu.update;

import com.google.gson.annotations.SerializedName;

public class LocalizedText {

    @SerializedName("lang")
    public String lang;
    @SerializedName("text")
    public String text;
}

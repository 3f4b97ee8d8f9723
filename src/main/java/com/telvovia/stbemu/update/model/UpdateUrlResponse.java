/*
 * Gson model for a response whose JSON data object carries one url string.
 */
package com.telvovia.stbemu.update.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUrlResponse extends BaseResponse {

	public static class Download {
		@SerializedName("url")
		public String url;
	}

	@SerializedName("data")
	public Download data;
}

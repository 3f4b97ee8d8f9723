/*
 * Gson model whose data array holds the listed version entries.
 */
package com.telvovia.stbemu.update.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionListResponse extends BaseResponse {
	@SerializedName("data") public List<VersionInfo> data;
}

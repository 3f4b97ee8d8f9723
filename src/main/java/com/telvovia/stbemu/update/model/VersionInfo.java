/*
 * Gson model for one version entry, mapping short JSON keys such as ver and size onto named
 * fields; toString prints only the version id and name.
 */
package com.telvovia.stbemu.update.model;

import com.google.gson.annotations.SerializedName;
import com.telvovia.stbemu.update.LocalizedText;

import java.util.List;

public class VersionInfo {
	@SerializedName("name") public String versionName;
	@SerializedName("ver") public int versionId;
	@SerializedName("hash") public String hash;
	@SerializedName("size") public int size;
	@SerializedName("news") public List<LocalizedText> news;
	@SerializedName("flavor") public String flavor;
	@SerializedName("platforms") public List<String> platforms;

	@Override
	public String toString() {
		return "{" +
				"versionId:" + versionId +
				", versionName:" + versionName +
				'}';
	}
}

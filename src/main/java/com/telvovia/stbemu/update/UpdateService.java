/*
 * Declares the update server's two GET calls: the version-list check and the lookup of a download
 * URL for a given hash. The paths begin with "/", so Retrofit resolves them from the host root of
 * the configured base URL.
 */
package com.telvovia.stbemu.update;

import com.telvovia.stbemu.update.model.UpdateUrlResponse;
import com.telvovia.stbemu.update.model.VersionListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateService {

    @GET("/api/v1/updates/check")
    Call<VersionListResponse> checkForUpdates(@Query("ver") int versionCode, @Query("flavor") String flavor,
                                              @Query("platform") String abi, @Query("hash") String hash

    );

    @GET("/api/v1/updates/get-update-url")
    Call<UpdateUrlResponse> getUpdateUrl(@Query("hash") String hash);
}

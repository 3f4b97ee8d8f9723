/*
 * Builds the Retrofit UpdateService used for update requests. The server base URL is read from the
 * "update" preferences each time createService runs, so a changed "server-url" value takes effect
 * on the next service. The HTTP client and JSON parser are shared by every service built here.
 */
package com.telvovia.stbemu.update;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.Context;

import com.telvovia.stbemu.STBEmulator;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateClient {

    /** Key in the "update" preferences that points the client at another update server. */
    public static final String PREF_SERVER_URL = "server-url";
    /**
     * Allows 15 seconds to connect and 60 seconds for each read or write.
     */
    private static final OkHttpClient httpClient =
            new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static UpdateService createService() {
        Retrofit retrofit = buildRetrofit();
        return retrofit.create(UpdateService.class);
    }

    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(STBEmulator.getInstance().getSharedPreferences("update", Context.MODE_PRIVATE)
                        .getString(PREF_SERVER_URL, "https://updates.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
    }

}

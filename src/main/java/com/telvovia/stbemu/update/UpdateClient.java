package com.telvovia.stbemu.update;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.w;

import java.util.concurrent.TimeUnit;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

public class UpdateClient {

    private static final d.b.a_2 loggingInterceptor = new d.b.a_2();
    private static final w httpClient =
            new w.a_2().a(15, TimeUnit.SECONDS)
                    .c(60, TimeUnit.SECONDS)
                    .b(60, TimeUnit.SECONDS)
                    .a();
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static UpdateService createService() {
        Retrofit retrofit = buildRetrofit();
        return retrofit.create(UpdateService.class);
    }

    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://updates.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
    }

}

package com.solvira.mytrot_youjin.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's backend. The base URL is the setting "mytrot.api.url" (a system
 * property), which defaults to the backend stand-in on this machine. Callbacks run on the main
 * thread.
 */
public class APIClient {
    public static final String BASE_URL = "http://127.0.0.1:18080/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty("mytrot.api.url", BASE_URL);

        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}

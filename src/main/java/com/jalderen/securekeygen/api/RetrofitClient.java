package com.jalderen.securekeygen.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the PostService. The server's address is the system property "securekeygen.base_url"
 * (by default the app's own host), read on every call so that a run or a test can point the app at
 * this machine. Callbacks are delivered on the main thread.
 */
public class RetrofitClient {

    public static final String BASE_URL_PROPERTY = "securekeygen.base_url";
    private static final OkHttpClient client = new OkHttpClient();

    public static PostService getPostService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://app.example/"))
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PostService.class);
    }
}

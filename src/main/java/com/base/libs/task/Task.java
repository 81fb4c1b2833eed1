/*
 * Builds Retrofit services for interfaces. Each call makes a new Retrofit instance, but all of
 * them share one OkHttpClient.
 */
package com.base.libs.task;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Task {
    /** The server's base URL: the system property "server.url", else a port on this machine. */
    private static final String DEFAULT_URL = "http://127.0.0.1:8866/";
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> T create(Class<T> service) {
        // Callbacks are posted to the main thread. Converters are tried in order, so String bodies
        // go to the scalars converter and every other type goes to Gson.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", DEFAULT_URL))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}

/*
 * Builds Retrofit service implementations that send Gson-encoded bodies to a base address read
 * from a system property, and deliver callbacks through a Handler on the main looper so callers
 * may touch views.
 */
package com.prirovia.accountmanager.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services. The server's address comes from the system property "api.base.url"
 * and must end with "/".
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * Each call builds a fresh Retrofit, so a changed property reaches only services created
     * afterwards.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit gives them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }
}

/*
 * Builds the Retrofit client, with Gson conversion, for whichever backend address is in effect.
 */
package com.example.hp.demoapp.Retrofit_Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The app's backend; the system property "backend.url" points the app at another one. */
    public static final String BASE_URL = "http://temple-portal.example/backend/";

    /**
     * A new client is built on every call and reads the property each time. Changing backend.url
     * therefore affects the very next request, which the tests rely on.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

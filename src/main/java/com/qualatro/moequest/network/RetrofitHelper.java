/*
 * Gives one shared Retrofit for the backend APIs, built lazily from the base_url string resource
 * with RxJava call adapters. It also holds the logged-in profile in static fields that
 * MainActivity fills from saved settings. No converter is added, so the API methods answer raw
 * ResponseBody, which callers parse as JSON.
 */
package com.qualatro.moequest.network;

import com.qualatro.moequest.MoeQuestApp;
import com.qualatro.moequest.network.api.EssayApi;
import com.qualatro.moequest.network.api.MeiziTuApi;
import com.zennotor.zqyl.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The backend's APIs, and the logged-in user's profile. An empty userid means logged out.
 */
public class RetrofitHelper {
    public static final String SHARE_IMAGE_LOGO = "http://images.example/logo.png";

    /**
     * Empty means logged out. Callers send it as the user id, for example in a feed post.
     */
    public static String userid = "";

    public static String username = "";

    public static String headimage = "";

    public static String persionalSign = "";

    private static Retrofit retrofit;

    public static EssayApi getEssayApi() {
        // Builds a new API proxy on each call over the same Retrofit instance.
        return retrofit().create(EssayApi.class);
    }

    public static MeiziTuApi getMeiziTuApi() {
        return retrofit().create(MeiziTuApi.class);
    }

    /**
     * The base URL is the string resource base_url.
     */
    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MoeQuestApp.getContext().getString(R.string.base_url))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

package com.valtatro.network;

import android.content.Context;

import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService. The base URL is Constants.BASE_URL unless the system property
 * "valtatro.api.url" names another one; the stored access token goes with every call in the
 * "access_token" header, and the stored "lat", "log" and "city_id" in headers of those names.
 */
public class RetrofitClient {

    public static final String API_URL_PROPERTY = "valtatro.api.url";
    public static final String ACCESS_TOKEN_HEADER = "access_token";

    private static RetrofitClient instance;
    private ApiService apiService;
    private String baseUrl;

    private RetrofitClient() {
    }

    /**
     * Made lazily, once. It is synchronized so two threads cannot each make one.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public synchronized ApiService getApiInterface() {
        // Read on every call, so a change to the property takes effect with the next call.
        String url = System.getProperty(API_URL_PROPERTY, Constants.BASE_URL);
        // The service is rebuilt only when none exists or the URL differs from the one it was
        // built with.
        if (apiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Context context = UserSingleTone.getInstance().getmContext();
                            // Without a stored context, the token and the location headers are all
                            // sent empty rather than left out.
                            String token = context == null ? "" : UserSingleTone.getInstance().getmAccessToken();
                            // header() replaces any value of the same name the request already
                            // has.
                            Request.Builder request = chain.request().newBuilder()
                                    .header(ACCESS_TOKEN_HEADER, token == null ? "" : token);
                            // The stored position and city (picked by hand or the device's) go
                            // with every call under their own names.
                            for (String key : new String[]{Constants.LAT, Constants.LOG, Constants.CITY_ID})
                                request.header(key, context == null ? "" : PrefManager.getSharedPref(context, key, ""));
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Retrofit rejects a base URL that does not end in "/", so the property value needs
            // one too.
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Set only after a successful build, so a failing URL is tried again on the next call.
            baseUrl = url;
        }
        return apiService;
    }
}

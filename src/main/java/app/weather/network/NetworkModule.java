/*
 * Builds the networking objects that the factories hand out. These are a disk HTTP cache, a
 * default Gson, an OkHttp client with fixed timeouts and a ConnectivityInterceptor, three Retrofit
 * instances that differ only in base URL, and ApiServices proxies made from a given Retrofit.
 * Every method creates a new object on each call and keeps no state.
 */
package app.weather.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {

    public final Cache provideHttpCache(Context context) {
        // The cache lives in an "http-cache" subdirectory of the app's cache directory.
        File file = new File(context.getCacheDir(), "http-cache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, which is the most the cache may hold on disk.
        long size = 10 * 1024 * 1024;
        return new Cache(file, size);
    }

    public final Gson provideGson() {
        // Default settings: the default excluder, field names as declared, default long policy,
        // no type adapters, HTML escaping on.
        return new GsonBuilder().create();
    }

    public final OkHttpClient provideOkHttpClient(Context context, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and write time out after 10 seconds each. Reads are allowed 30 seconds.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        // Registered as an application interceptor, so it runs once per call. It keeps its
        // defaults (all checks and logging off, no token), so it passes requests through
        // unchanged.
        builder.interceptors().add(new ConnectivityInterceptor(context));
        return builder.build();
    }

    public final Retrofit provideDarkSkyRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // A system property overrides the default base URL. Retrofit rejects a base URL whose path
        // does not end in "/".
        String BASE_URL = System.getProperty("weather.forecast.url", "https://api.darksky.net/forecast/YOUR_DARK_SKY_API_KEY/");
        Retrofit.Builder builder = new Retrofit.Builder();
        // Responses are decoded with the shared Gson passed in, so all three Retrofit instances
        // use the same JSON settings.
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.baseUrl(BASE_URL);
        builder.client(okHttpClient);
        return builder.build();
    }

    public final Retrofit provideIpInfoRetrofit(OkHttpClient okHttpClient, Gson gson) {
        String BASE_URL = System.getProperty("weather.ipinfo.url", "https://api.ipinfodb.com/");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.baseUrl(BASE_URL);
        builder.client(okHttpClient);
        return builder.build();
    }

    public final Retrofit provideNominatimRetrofit(OkHttpClient okHttpClient, Gson gson) {
        String BASE_URL = System.getProperty("weather.nominatim.url", "https://nominatim.openstreetmap.org/");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.baseUrl(BASE_URL);
        builder.client(okHttpClient);
        return builder.build();
    }

    /**
     * The three ApiServices providers are identical. Which host they reach depends only on the
     * Retrofit passed in.
     */
    public final ApiServices provideDefaultApiServices(Retrofit retrofit) {
        return retrofit.create(ApiServices.class);
    }

    public final ApiServices provideIpInfoApiServices(Retrofit retrofit) {
        return retrofit.create(ApiServices.class);
    }

    public final ApiServices provideNominatimApiServices(Retrofit retrofit) {
        return retrofit.create(ApiServices.class);
    }
}

package app.weather.network;

import a.c.d.c0.o;
import a.c.d.x;

import android.content.Context;

import i.y;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k.e0;
import k.i0;

/**
 * Builds the network graph: one disk cache, one Gson, one shared HTTP client and three Retrofit
 * instances that differ only in base URL.
 */
public final class NetworkModule {

    public final i.c_2 provideHttpCache(Context context) {
        // The cache lives under the app cache directory, which the system may clear. The limit is
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        File file = new File(context.getCacheDir(), "http-cache");
        long size = 10 * 1024 * 1024;
        return new i.c_2(file, size);
    }

    public final a.c.d.j_2 provideGson() {
        o lhs = o.k;
        x longSerializationPolicy = x.DEFAULT;
        a.c.d.c_2 fieldNamingPolicy = a.c.d.c_2.IDENTITY;
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Both adapter lists start empty, so the combined list gets capacity 3 and stays empty.
        // Any entries added would appear reversed, with entries from the first list before those
        // from the second.
        int size = arrayList.size();
        int size2 = arrayList2.size();
        ArrayList arrayList3 = new ArrayList(size + 3 + size2);
        arrayList3.addAll(arrayList);
        Collections.reverse(arrayList3);
        ArrayList arrayList4 = new ArrayList(arrayList2);
        Collections.reverse(arrayList4);
        arrayList3.addAll(arrayList4);
        a.c.d.j_2 gson = new a.c.d.j_2(lhs, fieldNamingPolicy, hashMap, false, false, false, true, false, false, false, longSerializationPolicy, null, 2, 2, arrayList, arrayList2, arrayList3);
        return gson;
    }

    public final y provideOkHttpClient(Context context, i.c_2 cache) {
        y.b builder = new y.b();
        // Two timeouts are 10 seconds and one is 30 seconds.
        builder.y_2 = i.k0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
        builder.A = i.k0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
        builder.z = i.k0.c_2.a("timeout", 30L, TimeUnit.SECONDS);
        // Each client gets its own interceptor. All of the interceptor's checks stay off until its
        // flags are set.
        builder.e.add(new ConnectivityInterceptor(context));
        y okHttpClient = new y(builder);
        return okHttpClient;
    }

    public final e0 provideDarkSkyRetrofit(y okHttpClient, a.c.d.j_2 gson) {
        // The trailing "/" keeps the last path segment when relative endpoint paths are resolved
        // against this URL.
        String BASE_URL = "https://api.darksky.net/forecast/YOUR_DARK_SKY_API_KEY/";
        e0.b builder = new e0.b();
        k.j0.a.a_2 converterFactory = new k.j0.a.a_2(gson);
        List<k.j_2.a_2> converterFactories = builder.d;
        i0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        builder.a(BASE_URL);
        builder.a(okHttpClient);
        e0 retrofit = builder.a();
        return retrofit;
    }

    public final e0 provideIpInfoRetrofit(y okHttpClient, a.c.d.j_2 gson) {
        // Same build as the other Retrofit providers; only the base URL differs.
        String BASE_URL = "https://api.ipinfodb.com/";
        e0.b builder = new e0.b();
        k.j0.a.a_2 converterFactory = new k.j0.a.a_2(gson);
        List<k.j_2.a_2> converterFactories = builder.d;
        i0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        builder.a(BASE_URL);
        builder.a(okHttpClient);
        e0 retrofit = builder.a();
        return retrofit;
    }

    public final e0 provideNominatimRetrofit(y okHttpClient, a.c.d.j_2 gson) {
        String BASE_URL = "https://nominatim.openstreetmap.org/";
        e0.b builder = new e0.b();
        k.j0.a.a_2 converterFactory = new k.j0.a.a_2(gson);
        List<k.j_2.a_2> converterFactories = builder.d;
        i0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        builder.a(BASE_URL);
        builder.a(okHttpClient);
        e0 retrofit = builder.a();
        return retrofit;
    }

    /**
     * The three ApiServices providers are identical, so the host is decided only by the instance
     * passed in.
     */
    public final ApiServices provideDefaultApiServices(e0 retrofit) {
        Object create = retrofit.a(ApiServices.class);
        return (ApiServices) create;
    }

    public final ApiServices provideIpInfoApiServices(e0 retrofit) {
        Object create = retrofit.a(ApiServices.class);
        return (ApiServices) create;
    }

    public final ApiServices provideNominatimApiServices(e0 retrofit) {
        Object create = retrofit.a(ApiServices.class);
        return (ApiServices) create;
    }
}

package app.weather.network;

import i.y;

import k.e0;

/**
 * Resolves the client and Gson from their providers on each get(). The result targets the reverse
 * geocoding base URL.
 */
public final class NominatimRetrofitFactory implements f.b.b {
  public final NetworkModule module;

  public final g.a.a_2<y> okHttpClientProvider;

  public final g.a.a_2<a.c.d.j_2> gsonProvider;

  public NominatimRetrofitFactory(NetworkModule module, g.a.a_2<y> okHttpClientProvider,
      g.a.a_2<a.c.d.j_2> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Object get() {
    e0 retrofit = module.provideNominatimRetrofit(okHttpClientProvider.get(), gsonProvider.get());
    a.c.b.b.h0.i_2.a(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}

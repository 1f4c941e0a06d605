package app.weather.network;

import android.content.Context;

import i.y;

/**
 * Every get() builds a new client with its own ConnectivityInterceptor. Flags set on one client's
 * interceptor do not carry over to another.
 */
public final class OkHttpClientFactory implements f.b.b {
  public final NetworkModule module;

  public final g.a.a_2<Context> contextProvider;

  public final g.a.a_2<i.c_2> cacheProvider;

  public OkHttpClientFactory(NetworkModule module, g.a.a_2<Context> contextProvider,
      g.a.a_2<i.c_2> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    y okHttpClient = module.provideOkHttpClient(contextProvider.get(), cacheProvider.get());
    a.c.b.b.h0.i_2.a(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
    return okHttpClient;
  }
}

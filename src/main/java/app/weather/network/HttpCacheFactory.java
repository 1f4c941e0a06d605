package app.weather.network;

import android.content.Context;

/**
 * Nothing is cached here, so repeated get() calls create separate cache objects over the same
 * "http-cache" directory.
 */
public final class HttpCacheFactory implements f.b.b {
  public final NetworkModule module;

  public final g.a.a_2<Context> contextProvider;

  public HttpCacheFactory(NetworkModule module, g.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    i.c_2 cache = module.provideHttpCache(contextProvider.get());
    a.c.b.b.h0.i_2.a(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}

/*
 * Dagger factory that builds the OkHttp disk cache through NetworkModule.provideHttpCache, using
 * the Context from its provider to find the cache directory.
 */
package app.weather.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class HttpCacheFactory implements Factory {
  public final NetworkModule module;

  public final Provider<Context> contextProvider;

  public HttpCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // Each get creates a new Cache object over the same "http-cache" directory.
    Cache cache = module.provideHttpCache(contextProvider.get());
    // A null cache throws here with this message.
    Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}

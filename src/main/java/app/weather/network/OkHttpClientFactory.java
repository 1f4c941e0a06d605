/*
 * Dagger factory that builds the OkHttp client through NetworkModule.provideOkHttpClient, taking
 * the Context and Cache from its two providers.
 */
package app.weather.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.Cache;

public final class OkHttpClientFactory implements Factory {
  public final NetworkModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Cache> cacheProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Both providers are queried on each get, and every call builds a new client carrying its own
    // ConnectivityInterceptor.
    OkHttpClient okHttpClient = module.provideOkHttpClient(contextProvider.get(), cacheProvider.get());
    // A null client throws here with this message.
    Preconditions.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
    return okHttpClient;
  }
}

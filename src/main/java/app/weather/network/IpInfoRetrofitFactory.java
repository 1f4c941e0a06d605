/*
 * Dagger factory that builds a Retrofit by passing the OkHttp client and Gson from its two
 * providers into NetworkModule.provideIpInfoRetrofit.
 */
package app.weather.network;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;


public final class IpInfoRetrofitFactory implements Factory {
  public final NetworkModule module;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Gson> gsonProvider;

  public IpInfoRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Object get() {
    // Each get calls both providers and the module again, so every call yields a newly built
    // Retrofit.
    Retrofit retrofit = module.provideIpInfoRetrofit(okHttpClientProvider.get(), gsonProvider.get());
    // A null from the module is turned into a NullPointerException with this message instead of
    // being returned.
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}

/*
 * Builds the network object graph once, in the constructor, handing each factory the providers it
 * depends on. Provider fields are assigned in dependency order because each factory receives an
 * already built provider object. No value is created here. Objects are made on the first get, and
 * weatherService is the only entry point the interface exposes.
 */
package app.di;

import app.weather.network.ApiServices;
import app.weather.network.DarkSkyRetrofitFactory;
import app.weather.network.DefaultApiServicesFactory;
import app.weather.network.GsonFactory;
import app.weather.network.HttpCacheFactory;
import app.weather.network.IpInfoApiServicesFactory;
import app.weather.network.IpInfoRetrofitFactory;
import app.weather.network.NetworkModule;
import app.weather.network.NominatimApiServicesFactory;
import app.weather.network.NominatimRetrofitFactory;
import app.weather.network.OkHttpClientFactory;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {

  public Provider<Context> contextProvider;

  public Provider<Cache> cacheProvider;

  public Provider<OkHttpClient> clientProvider;

  public Provider<Gson> gsonProvider;

  public Provider<Retrofit> retrofitProvider;

  public Provider<ApiServices> weatherServiceProvider;

  public Provider<Retrofit> nominatimRetrofitProvider;

  public Provider<ApiServices> geocodingServiceProvider;

  public Provider<Retrofit> ipInfoRetrofitProvider;

  public DaggerApplicationComponent(
      AppModule appModule,
      NetworkModule networkModuleParam) {

    // Left unwrapped because it only returns the App already stored in the module, which is the
    // same instance on every call.
    contextProvider = new AppProvider(appModule);

    // DoubleCheck builds the value on its first get and returns that same instance afterwards. The
    // one cache, client and Gson are therefore shared by all three Retrofit instances below.
    cacheProvider = DoubleCheck.provider(new HttpCacheFactory(networkModuleParam, contextProvider));

    clientProvider = DoubleCheck.provider(new OkHttpClientFactory(networkModuleParam, contextProvider, cacheProvider));

    gsonProvider = DoubleCheck.provider(new GsonFactory(networkModuleParam));

    retrofitProvider = DoubleCheck.provider(new DarkSkyRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    weatherServiceProvider = DoubleCheck.provider(new DefaultApiServicesFactory(networkModuleParam, retrofitProvider));

    nominatimRetrofitProvider = DoubleCheck.provider(new NominatimRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    geocodingServiceProvider = DoubleCheck.provider(new NominatimApiServicesFactory(networkModuleParam, nominatimRetrofitProvider));

    ipInfoRetrofitProvider = DoubleCheck.provider(new IpInfoRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    DoubleCheck.provider(new IpInfoApiServicesFactory(networkModuleParam, ipInfoRetrofitProvider));
  }

  @Override
  public ApiServices weatherService() {
    // The first call creates the weather Retrofit and, through it, the client, cache, context and
    // Gson. Later calls return the same ApiServices.
    return weatherServiceProvider.get();
  }
}

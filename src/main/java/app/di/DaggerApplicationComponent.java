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

import a.c.d.j_2;

import android.content.Context;

import i.c_2;
import i.y;

import javax.inject.Provider;

import k.e0;

public final class DaggerApplicationComponent implements ApplicationComponent {

  public Provider<Context> contextProvider;

  public Provider<c_2> cacheProvider;

  public Provider<y> clientProvider;

  public Provider<j_2> gsonProvider;

  public Provider<e0> retrofitProvider;

  public Provider<ApiServices> weatherServiceProvider;

  public Provider<e0> apiRetrofitProvider;

  public Provider<ApiServices> forecastServiceProvider;

  public Provider<e0> alertRetrofitProvider;

  /**
   * Order matters: each provider is built from ones assigned on earlier lines, so moving a line
   * above its inputs passes null.
   */
  public DaggerApplicationComponent(
      AppModule appModule,
      NetworkModule networkModuleParam) {

    contextProvider = new AppProvider(appModule);

    cacheProvider = f.b.a_2.a(new HttpCacheFactory(networkModuleParam, contextProvider));

    // The client is built from the same context and cache providers assigned above.
    clientProvider = f.b.a_2.a(new OkHttpClientFactory(networkModuleParam, contextProvider, cacheProvider));

    gsonProvider = f.b.a_2.a(new GsonFactory(networkModuleParam));

    // All three Retrofit factories below share the single clientProvider and gsonProvider.
    retrofitProvider = f.b.a_2.a(new DarkSkyRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    weatherServiceProvider = f.b.a_2.a(new DefaultApiServicesFactory(networkModuleParam, retrofitProvider));

    apiRetrofitProvider = f.b.a_2.a(new NominatimRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    forecastServiceProvider = f.b.a_2.a(new IpInfoApiServicesFactory(networkModuleParam, apiRetrofitProvider));

    alertRetrofitProvider = f.b.a_2.a(new IpInfoRetrofitFactory(networkModuleParam, clientProvider, gsonProvider));

    f.b.a_2.a(new NominatimApiServicesFactory(networkModuleParam, alertRetrofitProvider));
  }
}

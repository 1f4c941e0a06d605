package app.weather.network;

import k.e0;

/**
 * Calls the module on every get() with no caching. Each call builds a new ApiServices from the
 * current Retrofit instance.
 */
public final class IpInfoApiServicesFactory implements f.b.b {
  public final NetworkModule module;

  public final g.a.a_2<e0> retrofitProvider;

  public IpInfoApiServicesFactory(NetworkModule module, g.a.a_2<e0> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    ApiServices apiServices = module.provideIpInfoApiServices(retrofitProvider.get());
    a.c.b.b.h0.i_2.a(apiServices, "Cannot return null from a non-@Nullable @Provides method");
    return apiServices;
  }
}

/*
 * Dagger factory that turns the Retrofit from its provider into an ApiServices proxy through
 * NetworkModule.provideDefaultApiServices.
 */
package app.weather.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;


public final class DefaultApiServicesFactory implements Factory {
  public final NetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public DefaultApiServicesFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    // The service's base URL comes entirely from whichever Retrofit the provider supplies.
    ApiServices apiServices = module.provideDefaultApiServices(retrofitProvider.get());
    // A null from the module fails here with this message rather than propagating.
    Preconditions.checkNotNull(apiServices, "Cannot return null from a non-@Nullable @Provides method");
    return apiServices;
  }
}

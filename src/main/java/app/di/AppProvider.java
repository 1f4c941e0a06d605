/*
 * Returns the App stored in an AppModule on every get call and throws if that App is null;
 * DaggerApplicationComponent uses it as its Context provider.
 */
package app.di;

import com.telrorio.weather.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppProvider implements Factory {

  public final AppModule module;

  public AppProvider(AppModule appModule) {
    module = appModule;
  }

  @Override
  public Object get() {
    App app = module.app;
    Preconditions.checkNotNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}

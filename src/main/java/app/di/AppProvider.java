package app.di;

import app.weather.util.i_2;

import com.telrorio.weather.App;

import dagger.internal.Factory;

public final class AppProvider implements Factory {

  public final AppModule module;

  public AppProvider(AppModule appModule) {
    module = appModule;
  }

  /**
   * Returns the same App held by the module on every call.
   */
  @Override
  public Object get() {
    App app = module.app;
    i_2.a(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}

/*
 * Holds the App that AppProvider hands out as the Context.
 */
package app.di;

import com.telrorio.weather.App;

public final class AppModule {

  public final App app;

  public AppModule(App application) {
    this.app = application;
  }
}

package app.di;

import app.weather.network.ApiServices;

/**
 * ComponentHolder stores the DaggerApplicationComponent built by init.
 */
public interface ApplicationComponent {
  ApiServices weatherService();
}

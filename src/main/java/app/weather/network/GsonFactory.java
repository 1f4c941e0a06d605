package app.weather.network;

/**
 * Needs no inputs; every get() builds a fresh Gson instance.
 */
public final class GsonFactory implements f.b.b {
  public final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    a.c.d.j_2 gson = module.provideGson();
    a.c.b.b.h0.i_2.a(gson, "Cannot return null from a non-@Nullable @Provides method");
    return gson;
  }
}

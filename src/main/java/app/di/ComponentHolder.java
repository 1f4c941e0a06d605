/*
 * Keeps one process-wide ApplicationComponent in the single enum constant. The Companion builds it
 * from an App plus a new NetworkModule and reads it back later. init must run before
 * getApplicationComponent. A second init call replaces the stored component, so anything fetched
 * earlier keeps using the old graph.
 */
package app.di;

import app.weather.network.NetworkModule;

import com.telrorio.weather.App;

import dagger.internal.Preconditions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ComponentHolder {
  INSTANCE;

  public static final Companion companion = new Companion(null);

  public ApplicationComponent applicationComponent;

  public static final class Companion {

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when init has not stored a component
     * yet, so a read can never return null.
     */
    public final ApplicationComponent getApplicationComponent() {
      ComponentHolder componentHolder = ComponentHolder.INSTANCE;
      ApplicationComponent component = componentHolder.applicationComponent;
      if (component == null) {
        Intrinsics.throwUninitializedPropertyAccessException("applicationComponent");
      }
      return component;
    }

    /**
     * A null application fails in the Kotlin parameter check before any module is built.
     */
    public final void init(App application) {
      if (application == null) {
        Intrinsics.checkNotNullParameter(application, "application");
      }
      AppModule appModule = new AppModule(application);
      Preconditions.checkNotNull(appModule);
      NetworkModule networkModule = new NetworkModule();
      DaggerApplicationComponent component =
          new DaggerApplicationComponent(appModule, networkModule);
      ComponentHolder componentHolder = ComponentHolder.INSTANCE;
      Intrinsics.checkExpressionValueIsNotNull(component, "applicationComponent");
      componentHolder.applicationComponent = component;
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
    }
  }
}

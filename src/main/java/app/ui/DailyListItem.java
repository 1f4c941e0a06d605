/*
 * Pairs one day's WeatherData with its list position. Data is the only subclass declared here, and
 * its constructor throws on null data.
 */
package app.ui;

import app.weather.model.WeatherData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DailyListItem {

  /**
   * The parameter is ignored, and Data always passes null.
   */
  public DailyListItem(DefaultConstructorMarker defaultConstructorMarker) {
  }

  public static final class Data extends DailyListItem {
    public final WeatherData data;
    public final int position;

    public Data(WeatherData dataparam, int position) {
      super(null);
      if (dataparam == null) {
        Intrinsics.checkNotNullParameter(dataparam, "data");
      }
      this.data = dataparam;
      this.position = position;
    }
  }
}

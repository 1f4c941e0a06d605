/*
 * Pairs one hour's WeatherData with its list position. Data is the only subclass declared here,
 * and its constructor throws when given null data.
 */
package app.ui;

import app.weather.model.WeatherData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class HourlyListItem {

  /**
   * The parameter is ignored, and Data always passes null.
   */
  public HourlyListItem(DefaultConstructorMarker defaultConstructorMarker) {
  }

  public static final class Data extends HourlyListItem {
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

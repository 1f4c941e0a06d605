/*
 * RecyclerView adapter that shows one row per hour from a list of WeatherData. maxTemp and
 * minTemp, fixed at construction, set a colour scale used to tint each temperature. Binding fills
 * the time, summary, optional rain text, tinted temperature and an icon. It also shows a date
 * label only on items flagged with hourlyShowDate. Every optional view has its visibility set on
 * each bind, because RecyclerView reuses holders across positions.
 */
package app.ui;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.model.WeatherData;
import app.weather.ui.holder.HourlyViewHolder;

import com.telrorio.weather.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HourlyAdapter extends RecyclerView.Adapter {

  public final List<WeatherData> items;
  /**
   * The two bounds are read only for the colour scale and are never compared with the actual item
   * temperatures.
   */
  public final float maxTemp;
  public final float minTemp;
  public Callback listener;

  public HourlyAdapter(List<WeatherData> hourlyDataList, float maxTemp, float minTemp) {

    if (hourlyDataList == null) {
      Intrinsics.checkNotNullParameter(hourlyDataList, "hourlyDataList");
    }
    items = hourlyDataList;
    this.maxTemp = maxTemp;
    this.minTemp = minTemp;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HourlyViewHolder hourlyViewHolder = (HourlyViewHolder) holder;
    if (hourlyViewHolder == null) {
      Intrinsics.checkNotNullParameter(hourlyViewHolder, "holder");
    }
    WeatherData data = items.get(position);
    if (data == null) {
      Intrinsics.checkNotNullParameter(data, "data");
    }
    float f = maxTemp;
    float f2 = minTemp;
    float f3 = f - f2;
    int r3 = 128;
    int i = 128;
    // The range is truncated to an int. A spread under one degree leaves red and green at 128,
    // giving a fixed blue-grey.
    if ((int) f3 > 0) {
      // Integer division. A range of 10 gives a step of 25, so the warmest entries reach 250, not
      // 255. A range above 255 gives 0, and every row gets red 0 and green 255.
      int i2 = 255 / ((int) f3);
      // Example with min 15 and max 25: a reading of 20.9 truncates to 5, so red is 125 and green
      // 130, giving the colour 0xFF7D82FF.
      int i3 = ((int) (data.temperature - minTemp)) * i2;
      i = 255 - i3;
      // Readings outside the bounds are clamped. A reading below min gives red 0, and green is
      // then clamped to 255.
      if (i3 >= 0) {
        if (i3 > 255) {
          i3 = 255;
        }
      } else {
        i3 = 0;
      }
      if (i < 0) {
        i = 0;
      } else if (i > 255) {
        i = 255;
      }
      r3 = i3;
    }
    // opaque colour: red rises with the temperature, green falls, blue is full
    int rgb = i << 8 & 0xff00 | (r3 << 16 & 0xff0000 | 0xff000000) | 0xff;
    hourlyViewHolder.item = data;
    TextView textView = hourlyViewHolder.timeView;
    Intrinsics.checkExpressionValueIsNotNull(textView, "textVrijeme");
    TextView textView2 = hourlyViewHolder.timeView;
    Intrinsics.checkExpressionValueIsNotNull(textView2, "textVrijeme");
    // time is in seconds; only the clock time is shown.
    textView.setText(
        DateUtils.formatDateTime(textView2.getContext(), data.time * 1000L, DateUtils.FORMAT_SHOW_TIME));
    TextView textView3 = hourlyViewHolder.summaryView;
    Intrinsics.checkExpressionValueIsNotNull(textView3, "textSummary");
    textView3.setText(data.summary);
    // An empty rain string hides the view, so rows without rain leave no blank line.
    boolean isEmpty = data.getHourlyLikelyRain().isEmpty();
    TextView textView4 = hourlyViewHolder.likelyView;
    Intrinsics.checkExpressionValueIsNotNull(textView4, "textLikely");
    // Visibility is set in both branches because holders are reused.
    if (isEmpty) {
      textView4.setVisibility(View.GONE);
    } else {
      textView4.setVisibility(View.VISIBLE);
      TextView textView5 = hourlyViewHolder.likelyView;
      Intrinsics.checkExpressionValueIsNotNull(textView5, "textLikely");
      textView5.setText(data.getHourlyLikelyRain());
    }
    TextView textView6 = hourlyViewHolder.tempView;
    // Rounds half up, so 7.5 becomes "8°".
    textView6.setText(Math.round(data.temperature) + "°");
    textView6.setTextColor(rgb);
    ImageView imageView = hourlyViewHolder.iconView;
    String str = data.icon;
    // partly-cloudy-day and any unlisted string use this default. A null icon throws
    // NullPointerException.
    int i4 = R.drawable.partly_cloudy_day;
    switch (str) {
      case "partly-cloudy-night":
        i4 = R.drawable.partly_cloudy_night;
        break;
      case "thunderstorm":
        i4 = R.drawable.thunderstorm;
        break;
      case "cloudy":
        i4 = R.drawable.cloudy;
        break;
      case "clear-day":
        i4 = R.drawable.clear_day;
        break;
      case "tornado":
        i4 = R.drawable.tornado;
        break;
      case "fog":
        {
          // Compares the device clock in seconds, not the item's own time, with that item's
          // sunrise and sunset. fog2 is used before sunrise or after sunset, and fog1 in between.
          long sunriseTime = data.sunriseTime;
          long sunsetTime = data.sunsetTime;
          long currentTimeMillis = System.currentTimeMillis() / 1000;
          i4 = (sunriseTime > currentTimeMillis || sunsetTime < currentTimeMillis) ? R.drawable.fog2
              : R.drawable.fog1;
          break;
        }
      case "hail":
        i4 = R.drawable.hail;
        break;
      case "rain":
        i4 = R.drawable.rain;
        break;
      case "snow":
        i4 = R.drawable.snow;
        break;
      case "wind":
        i4 = R.drawable.wind;
        break;
      case "sleet":
        i4 = R.drawable.sleet;
        break;
      case "clear-night":
        i4 = R.drawable.clear_night;
        break;
    }
    imageView.setImageResource(i4);
    // The flagged item gets the same weekday and date text as DailyAdapter. The early return skips
    // the hide step below.
    if (data.hourlyShowDate) {
      TextView textView7 = hourlyViewHolder.datumView;
      textView7.setVisibility(View.VISIBLE);
      Intrinsics.checkExpressionValueIsNotNull(textView7, "this");
      textView7.setText(DateUtils.formatDateTime(textView7.getContext(), data.time * 1000L,
          DateUtils.FORMAT_SHOW_WEEKDAY) + ", " + DateUtils.formatDateTime(
          textView7.getContext(), data.time * 1000L, DateUtils.FORMAT_NO_YEAR));
      return;
    }
    TextView textView8 = hourlyViewHolder.datumView;
    Intrinsics.checkExpressionValueIsNotNull(textView8, "textDatum");
    // Unflagged rows must hide the date, since a reused holder may still show one.
    textView8.setVisibility(View.GONE);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
    }
    LayoutInflater from = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView adds the row itself.
    View inflate = from.inflate(R.layout.adapter_hourly, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
    return new HourlyViewHolder(this, inflate);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public interface Callback {
  }
}

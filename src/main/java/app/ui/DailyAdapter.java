/*
 * RecyclerView adapter that shows one row per day from a list of WeatherData. onCreateViewHolder
 * inflates adapter_daily and wraps it in a DailyViewHolder that keeps a reference to this adapter.
 * onBindViewHolder fills that holder with the item at the given position: an icon picked from the
 * icon string, the summary, rounded high and low temperatures, and a weekday-plus-date label.
 * listener is a public field; it is not assigned anywhere in this code.
 */
package app.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.model.WeatherData;
import app.weather.ui.holder.DailyViewHolder;

import com.telrorio.weather.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DailyAdapter extends RecyclerView.Adapter {

  public final List<WeatherData> items;
  public Callback listener;

  /**
   * Only the reference is stored. Changes made later to the caller's list appear on screen only
   * after RecyclerView is notified of them.
   */
  public DailyAdapter(List<WeatherData> dailyDataList) {
    if (dailyDataList == null) {
      Intrinsics.checkNotNullParameter(dailyDataList, "dailyDataList");
    }
    items = dailyDataList;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast relies on every holder coming from onCreateViewHolder below.
    DailyViewHolder dailyViewHolder = (DailyViewHolder) holder;
    if (dailyViewHolder == null) {
      Intrinsics.checkNotNullParameter(dailyViewHolder, "holder");
    }
    WeatherData data = items.get(position);
    if (data == null) {
      Intrinsics.checkNotNullParameter(data, "data");
    }
    // Keeping the bound item lets the holder tell which day a row currently shows.
    dailyViewHolder.item = data;
    ImageView imageView = dailyViewHolder.iconView;
    String str = data.icon;
    // partly-cloudy-day and any string not listed fall to this default. A null icon throws
    // NullPointerException, because switching on a null String does.
    int i = R.drawable.partly_cloudy_day;
    switch (str) {
      case "partly-cloudy-night":
        i = R.drawable.partly_cloudy_night;
        break;
      case "thunderstorm":
        i = R.drawable.thunderstorm;
        break;
      case "cloudy":
        i = R.drawable.cloudy;
        break;
      case "clear-day":
        i = R.drawable.clear_day;
        break;
      case "tornado":
        i = R.drawable.tornado;
        break;
      case "fog":
        i = R.drawable.fog1;
        break;
      case "hail":
        i = R.drawable.hail;
        break;
      case "rain":
        i = R.drawable.rain;
        break;
      case "snow":
        i = R.drawable.snow;
        break;
      case "wind":
        i = R.drawable.wind;
        break;
      case "sleet":
        i = R.drawable.sleet;
        break;
      case "clear-night":
        i = R.drawable.clear_night;
        break;
    }
    imageView.setImageResource(i);
    TextView textView = dailyViewHolder.summaryView;
    Intrinsics.checkExpressionValueIsNotNull(textView, "textSummary");
    textView.setText(data.summary);
    TextView textView2 = dailyViewHolder.highView;
    Intrinsics.checkExpressionValueIsNotNull(textView2, "textHigh");
    // Math.round rounds half up, so 21.5 shows as 22 and -3.5 as -3.
    textView2.setText(String.valueOf(Math.round(data.temperatureMax)));
    TextView textView3 = dailyViewHolder.lowView;
    Intrinsics.checkExpressionValueIsNotNull(textView3, "textLow");
    textView3.setText(String.valueOf(Math.round(data.temperatureMin)));
    // Both locals hold the same datumView. One receives the text and the other supplies the
    // Context.
    TextView textView4 = dailyViewHolder.datumView;
    Intrinsics.checkExpressionValueIsNotNull(textView4, "textDatum");
    TextView textView5 = dailyViewHolder.datumView;
    Intrinsics.checkExpressionValueIsNotNull(textView5, "textDatum");
    Context context = textView5.getContext();
    // time is in seconds and DateUtils expects milliseconds, so 86400 becomes 86,400,000.
    // The text is the weekday, a comma, then the month and day without the year.
    textView4.setText(
        DateUtils.formatDateTime(context, data.time * 1000L,
            DateUtils.FORMAT_SHOW_WEEKDAY) + ", "
            + DateUtils.formatDateTime(dailyViewHolder.datumView.getContext(), data.time * 1000L,
            DateUtils.FORMAT_NO_YEAR));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
    }
    LayoutInflater from = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView attaches the row itself.
    View inflate = from.inflate(R.layout.adapter_daily, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
    return new DailyViewHolder(this, inflate);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Has no methods, so it places no requirement on whatever is assigned to listener.
   */
  public interface Callback {
  }
}

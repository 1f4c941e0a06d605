/*
 * Finds the six row views once in the constructor and attaches a click handler to the row. The
 * handler looks up the adapter's listener and the item field only when the row is tapped, so both
 * can be assigned or changed after the holder exists.
 */
package app.weather.ui.holder;

import app.weather.model.WeatherData;
import app.weather.tabs.HourlyItemClickListener;
import app.ui.HourlyAdapter;
import app.ui.HourlyListItem;
import com.telrorio.weather.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one hourly row and turns a tap on the row into a HourlyListItem.Data for the
 * adapter's listener.
 */
public final class HourlyViewHolder extends RecyclerView.ViewHolder {
    /**
     * The data reported on a tap; until it is set, a tap throws an uninitialized-property
     * exception naming data.
     */
    public WeatherData item;
    public final HourlyAdapter adapter;
    public final TextView timeView;
    public final TextView summaryView;
    public final TextView likelyView;
    public final TextView tempView;
    public final ImageView iconView;
    public final TextView datumView;

    public HourlyViewHolder(HourlyAdapter adapter, View view) {
        super(view);
        // Both the adapter and the view must be non-null; otherwise the Kotlin check throws before
        // any field is assigned.
        if (adapter == null) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        this.adapter = adapter;
        this.timeView = view.findViewById(R.id.textVrijeme);
        this.summaryView = view.findViewById(R.id.textSummary);
        this.likelyView = view.findViewById(R.id.textLikely);
        this.tempView = view.findViewById(R.id.textTemp);
        this.iconView = view.findViewById(R.id.slikaIkona);
        this.datumView = view.findViewById(R.id.textDatum);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HourlyViewHolder hourlyViewHolder = HourlyViewHolder.this;
                HourlyAdapter.Callback listener = hourlyViewHolder.adapter.listener;
                // The adapter needs a listener before any row is tapped; without one, the tap
                // throws a NullPointerException.
                if (listener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                WeatherData weatherData = hourlyViewHolder.item;
                if (weatherData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                // The adapter position is taken at the moment of the tap rather than at bind time;
                // it can be RecyclerView.NO_POSITION (-1) if the holder has no current position in
                // the adapter.
                int position = hourlyViewHolder.getAdapterPosition();
                // The listener is then cast to HourlyItemClickListener, so a Callback of any other
                // type makes the tap throw ClassCastException.
                HourlyListItem.Data data = new HourlyListItem.Data(weatherData, position);
                ((HourlyItemClickListener) listener).onItemClick(data);
            }
        });
    }
}

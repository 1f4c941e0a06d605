/*
 * Looks up the row's text and icon views once when the holder is built and installs a single click
 * handler. The handler reads the adapter's listener and the item field only at tap time, so either
 * one may be set or replaced after construction.
 */
package app.weather.ui.holder;

import app.weather.model.WeatherData;
import app.weather.tabs.DailyItemClickListener;
import app.ui.DailyAdapter;
import app.ui.DailyListItem;
import com.telrorio.weather.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one daily row and turns a tap on the row into a DailyListItem.Data for the
 * adapter's listener.
 */
public final class DailyViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row's data reported on a tap; it must be assigned before the first tap, or the tap
     * throws an uninitialized-property exception naming data.
     */
    public WeatherData item;
    public final DailyAdapter adapter;
    public final TextView summaryView;
    public final TextView highView;
    public final TextView lowView;
    public final TextView datumView;
    public final ImageView iconView;

    public DailyViewHolder(DailyAdapter adapter, View view) {
        super(view);
        // A null adapter or view throws through the Kotlin check before anything is stored.
        if (adapter == null) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        this.adapter = adapter;
        this.summaryView = view.findViewById(R.id.textSummary);
        this.highView = view.findViewById(R.id.textHigh);
        this.lowView = view.findViewById(R.id.textLow);
        this.datumView = view.findViewById(R.id.textDatum);
        this.iconView = view.findViewById(R.id.slikaIkona);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DailyViewHolder dailyViewHolder = DailyViewHolder.this;
                DailyAdapter.Callback listener = dailyViewHolder.adapter.listener;
                // A tap while the adapter has no listener throws a NullPointerException.
                if (listener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                WeatherData weatherData = dailyViewHolder.item;
                if (weatherData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                // The position is read at tap time, so it reflects any moves since binding; it is
                // RecyclerView.NO_POSITION (-1) when the holder has no current adapter position.
                int position = dailyViewHolder.getAdapterPosition();
                // The adapter's Callback is cast to DailyItemClickListener, so any other Callback
                // implementation makes the tap throw ClassCastException.
                DailyListItem.Data data = new DailyListItem.Data(weatherData, position);
                ((DailyItemClickListener) listener).onItemClick(data);
            }
        });
    }
}

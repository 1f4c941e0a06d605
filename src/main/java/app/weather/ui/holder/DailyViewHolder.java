package app.weather.ui.holder;

import app.ads.nativead.ViewIds;
import app.weather.model.WeatherData;
import app.weather.tabs.DailyItemClickListener;
import app.ui.DailyAdapter;
import com.weather.app.ui.DailyClick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one daily row and turns a tap on the row into a DailyClick.Data for the
 * adapter's listener.
 */
public final class DailyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Must be assigned when the row is bound; a tap while it is still null throws an
     * uninitialized-property exception naming "data".
     */
    public WeatherData item;
    public final DailyAdapter adapter;
    public final TextView summaryView;
    public final TextView highView;
    public final TextView lowView;
    public final TextView datumView;
    public final ImageView iconView;

    public DailyViewHolder(DailyAdapter adapter, View view) {
        if (adapter == null) {
            Intrinsics.throwParameterIsNullException("adapter");
            throw null;
        }
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        }
        super(view);
        this.adapter = adapter;
        // Child views are looked up once here and reused each time the holder is rebound.
        this.summaryView = view.findViewById(ViewIds.textSummary);
        this.highView = view.findViewById(ViewIds.textHigh);
        this.lowView = view.findViewById(ViewIds.textLow);
        this.datumView = view.findViewById(ViewIds.textDatum);
        this.iconView = view.findViewById(ViewIds.slikaIkona);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DailyViewHolder dailyViewHolder = DailyViewHolder.this;
                // The listener is read at tap time, so it may be set on the adapter after this
                // holder is made; a tap with none set throws.
                DailyAdapter.OnItemClickListener listener = dailyViewHolder.adapter.listener;
                if (listener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                WeatherData weatherData = dailyViewHolder.item;
                if (weatherData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                    throw null;
                }
                int position = dailyViewHolder.c();
                // The listener is cast to DailyItemClickListener, so a listener of any other type
                // fails here with a ClassCastException.
                DailyClick.Data data = new DailyClick.Data(weatherData, position);
                ((DailyItemClickListener) listener).onItemClick(data);
            }
        });
    }
}

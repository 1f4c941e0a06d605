/*
 * Extends the hourly adapter's callback with onItemClick, which receives the tapped hour's data.
 */
package app.weather.tabs

import app.ui.HourlyAdapter
import app.ui.HourlyListItem

/**
 * The listener HourlyViewHolder hands a tapped hour to; the tab that shows the details
 * implements it.
 */
interface HourlyItemClickListener : HourlyAdapter.Callback {
    fun onItemClick(item: HourlyListItem.Data)
}

/*
 * Extends the daily adapter's callback with onItemClick, which receives the tapped day's data.
 */
package app.weather.tabs

import app.ui.DailyAdapter
import app.ui.DailyListItem

/**
 * The listener DailyViewHolder hands a tapped day to; the tab that shows the details
 * implements it.
 */
interface DailyItemClickListener : DailyAdapter.Callback {
    fun onItemClick(item: DailyListItem.Data)
}

package com.telrorio.weather.home

import android.view.View
import app.location2.Prefs

class DrawerActivity {

    suspend fun prikaziInfoGradovi() {
        for (i in 1..3) {
            // Only slots 1 to 3 are checked, and a slot is skipped when no name is stored under
            // "ime$i".
            if (Prefs.getString("ime$i", "").length > 0) {
                racunajInfoZaGrad(i)
            }
        }
    }

    private fun computeCityInfo(currentLocation: Int, temperatura: Double, icon: String, daznje: Boolean) {
        // Math.round rounds halves upward, so 21.5 shows "22°" and -2.5 shows "-2°".
        val temp = Math.round(temperatura).toString() + "°"

        // Any value other than 1 or 2 fills the third slot.
        when (currentLocation) {
            1 -> {
                textRemove1.text = temp
                remove11.setImageResource(getHeaderIconResource(icon, daznje))
            }

            2 -> {
                textRemove2.text = temp
                remove22.setImageResource(getHeaderIconResource(icon, daznje))
            }

            else -> {
                textRemove3.text = temp
                remove33.setImageResource(getHeaderIconResource(icon, daznje))
            }

        }
    }

    class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

}

package com.telrorio.weather.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.telrorio.weather.R
import com.telrorio.weather.widgets.Widget5Lockscreen

// The lock-screen widget's refresh: Widget1Worker's work with its own layout, provider and actions.
class Widget5Worker(context: Context, params: WorkerParameters) : Widget1Worker(context, params,
    R.layout.widget5_lockscreen, Widget5Lockscreen::class.java, "com.telrorio.weather.KLIKNUTOL", "com.telrorio.weather.KLIKNUTO_SATL")

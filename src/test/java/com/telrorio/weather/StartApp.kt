/*
 * Drives a first launch under Robolectric and prints the visible text of each screen until the
 * drawer screen is filled. freshApp resets the app's shared state and points its addresses at the
 * local server. MainActivity is then set up and printed, and the test waits for it to start its
 * next activity. That intent is used to build DrawerActivity, which is printed once its header sun
 * text is non-empty and its textRemove1 field is non-null.
 */
package com.telrorio.weather

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrorio.weather.home.DrawerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a user's first start, with the server stand-in, and prints what each screen
 * holds up to the main screen. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun texts(view: View, out: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(activity: AppCompatActivity) {
        val out = mutableListOf<String>()
        texts(activity.window.decorView, out)
        println("=== ${activity.javaClass.simpleName}: ${activity.title}\n" + out.joinToString("\n") { "  $it" })
    }

    @Test
    fun start() {
        freshApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(main)
        // Peeking leaves the started intent queued, so nextStartedActivity below can still take it
        // to build the drawer screen.
        waitUntil(60_000) { shadowOf(main).peekNextStartedActivity() != null }
        show(main)
        val drawer = Robolectric.buildActivity(DrawerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Both waits are wall-clock limits of 60 s, and waitUntil fails the test when they run
        // out.
        waitUntil(60_000) { drawer.findViewById<TextView>(R.id.headerSun).text.isNotEmpty() && drawer.textRemove1 != null }
        show(drawer)
    }
}

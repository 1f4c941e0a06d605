/*
 * Makes each child added to a watched view group resize its bounds to keep its drawable's aspect
 * ratio.
 */
package app.ads.nativead

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ImageAdjustListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewRemoved(parent: View?, child: View?) {
        //not using
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        // Expects every added child to be an ImageView; any other view fails this cast.
        val imageView: ImageView = child as ImageView
        imageView.adjustViewBounds = true
    }
}

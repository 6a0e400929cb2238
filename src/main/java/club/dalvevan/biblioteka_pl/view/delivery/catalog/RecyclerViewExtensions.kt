/*
 * RecyclerView helpers: a smooth scroll that snaps the target item to a chosen edge, and a nudge
 * that scrolls by one pixel and back.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The snap mode applies on both axes and defaults to aligning the item with the start edge.
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object: LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }

    smoothScroller.targetPosition = position

    layoutManager?.startSmoothScroll(smoothScroller)
}

fun RecyclerView.update() {
    smoothScrollBy(1, 1)
    smoothScrollBy(-1, -1)
}

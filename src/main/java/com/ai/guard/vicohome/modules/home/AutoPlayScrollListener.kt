package com.ai.guard.vicohome.modules.home

import androidx.recyclerview.widget.RecyclerView

internal class AutoPlayScrollListener(private val fragment: CameraFragment, private val position: Int) : RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Acts only once scrolling stops. The listener removes itself, so the visibility check
        // runs a single time.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The RecyclerView has stopped scrolling (it is "idle")
            // You can now check which item is fully visible.

            fragment.autoPlayScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            // If the item at position is not laid out, no check is made.
            fragment.layoutManager?.findViewByPosition(position)?.let {
                fragment.isItemFullyVisible(it)
            }

        }
    }
}

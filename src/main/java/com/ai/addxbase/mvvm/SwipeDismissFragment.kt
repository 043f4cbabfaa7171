/*
 * Wraps the fragment's content in a SwipeDismissFrameLayout and removes the fragment when the
 * layout reports a swipe dismissal or when back is pressed. onCreateView takes the view built by
 * BaseFragment, makes it clickable and sets it as the layout's only child. onDismiss removes the
 * fragment and pops the back stack, but only while the host activity is neither finishing nor
 * destroyed.
 */
package com.ai.addxbase.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvovia.common.ui.SwipeDismissFrameLayout
import com.belvovia.common.utils.LogUtils

abstract class SwipeDismissFragment : BaseFragment() {

    /**
     * Built on first use in onCreateView, when the fragment has an activity, and then kept for the
     * fragment's lifetime.
     */
    private val swipeLayout by lazy { SwipeDismissFrameLayout(activity) }

    override fun onBackPressed(): Boolean {
        onDismiss()
        // Returning true consumes the back press, so the dismissal replaces the default back
        // handling.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        swipeLayout.addCallback(dismissListener)
        swipeLayout.setSwipeable(isSwipeEnable())
        val contentRoot = super.onCreateView(inflater, container, savedInstanceState)
        // A clickable root consumes touches, so they do not fall through to views beneath the
        // fragment.
        contentRoot?.isClickable = true
        // The layout outlives each view creation, so the previous content is dropped before the
        // new root is added.
        swipeLayout.removeAllViews()
        swipeLayout.addView(contentRoot)
        return swipeLayout
    }

    open fun onDismiss() {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            val fm = requireActivity().supportFragmentManager
            // commitAllowingStateLoss avoids the exception a normal commit throws after the
            // activity's state has been saved.
            fm.beginTransaction().remove(this@SwipeDismissFragment).commitAllowingStateLoss()
            fm.popBackStack()
        }
    }


    /**
     * Not open, so layouts always start non-swipeable; setSwipeEnable changes this later.
     */
    fun isSwipeEnable() = false

    fun setSwipeEnable(enable: Boolean) {
        swipeLayout.setSwipeable(enable)
    }

    private val dismissListener = object : SwipeDismissFrameLayout.DismissListener {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            LogUtils.d(TAG, "SwipeDismissFragment onDismissed")
            onDismiss()
        }
    }
}

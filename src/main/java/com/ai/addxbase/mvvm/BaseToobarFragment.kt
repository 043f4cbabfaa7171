/*
 * Fragment base that takes the view built by SwipeDismissFragment, finds its toolbar, and sets the
 * title, back arrow and title colour. The back arrow goes through handleLeftClick, which runs
 * onLeftClickListener when one is set and otherwise calls onDismiss.
 */
package com.ai.addxbase.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ai.addxbase.R
import com.base.resmodule.view.MyToolBar

abstract class BaseToobarFragment : SwipeDismissFragment(){

    var myToolBar: MyToolBar? = null
    /**
     * Subclasses override this to supply the toolbar title; the default is an empty string.
     */
    open fun getToolBarTitle(): String {
        return ""
    }
    var onLeftClickListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView0:View? =  super.onCreateView(inflater, container, savedInstanceState)

        // If the layout has no my_tool_bar view, myToolBar stays null and every toolbar call below
        // is skipped.
        myToolBar =  rootView0?.findViewById(R.id.my_tool_bar)

        // The chain works because each setter returns the toolbar, so all the settings apply to
        // the same view.
        myToolBar?.setTitle(getToolBarTitle())?.setLeftDrawable(R.mipmap.ic_arrow_black)
            ?.setRightShowDrawable(false)?.setOnLeftClickListener { handleLeftClick(this) }
        myToolBar?.titleTextView?.setTextColor(resources.getColor(R.color.toolbar_title_color))
        return rootView0
    }

    companion object {
        /**
         * The back arrow: a custom left-click handler replaces the default dismiss.
         */
        @JvmStatic
        fun handleLeftClick(fragment: BaseToobarFragment) {
            val listener = fragment.onLeftClickListener
            if (listener != null) {
                listener.invoke()
            } else {
                fragment.onDismiss()
            }
        }
    }
}

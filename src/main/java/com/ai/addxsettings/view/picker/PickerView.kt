/*
 * Inflates a picker layout with a title, cancel and ok buttons and two wheels, and forwards user
 * actions to one PickerListener. Callers fill the first wheel with setFirstList and can fill the
 * second with setSecondList. Each selection change on the first wheel is relayed to the listener,
 * so the caller can react, for example by refilling the second wheel. A confirm click reads both
 * wheels' current indices at that moment. Until setConfirmListener is called, clicks and
 * selections are dropped.
 */
package com.ai.addxsettings.view.picker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ai.addxsettings.R
import wheel.WheelAdapter

@SuppressLint("InflateParams")
class PickerView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with a null parent, so no parent layout params apply; it is attached in init below.
     */
    private val mContent: View =
        LayoutInflater.from(context).inflate(R.layout.item_picker_view, null, false)
    private var mConfirmListener: PickerListener? = null

    init {
        addView(mContent)
        mContent.findViewById<TextView>(R.id.cancel).setOnClickListener {
            handleCancelClick()
        }
        mContent.findViewById<TextView>(R.id.ok).setOnClickListener {
            handleConfirmClick()
        }
    }


    /**
     * Indices come from the wheels at click time; a wheel that findViewById cannot find is passed
     * as null.
     */
    private fun handleConfirmClick() {
        mConfirmListener?.onConfirmClick(
            findViewById<WheelView>(R.id.first)?.currentItem,
            findViewById<WheelView>(R.id.second)?.currentItem
        )
    }

    private fun handleFirstListSelected(index: Int) {
        mConfirmListener?.onFirstListSelectedListener(index)
    }

    private fun handleCancelClick() {
        mConfirmListener?.onCancelClick()
    }

    fun setConfirmListener(listener: PickerListener) {
        mConfirmListener = listener
    }

    /**
     * A new adapter is built on each call, and the selection listener is installed on every call.
     * A null currentIndex leaves the position as the wheel keeps it. The index is applied after
     * the new adapter, so it refers to the new list.
     */
    fun setFirstList(list: List<T>, currentIndex: Int? = null) {
        findViewById<WheelView>(R.id.first).let {
            it.adapter = WheelAdapter(list)
            it.setOnItemSelectedListener {
                handleFirstListSelected(it)
            }
            currentIndex?.let { current ->
                findViewById<WheelView>(R.id.first).currentItem = current
            }
        }
    }

    /**
     * Sets the second wheel visible on each call. Unlike the first wheel, it reports no selection
     * changes.
     */
    fun setSecondList(list: List<T>, currentIndex: Int? = null) {
        findViewById<WheelView>(R.id.second).let {
            it.visibility = VISIBLE
            it.adapter = WheelAdapter(list)
            currentIndex?.let { current ->
                findViewById<WheelView>(R.id.second).currentItem = current
            }
        }
    }

    fun setTitle(titleStr: String) {
        findViewById<TextView>(R.id.title).text = titleStr
    }

    fun setTitle(titleRes: Int) {
        findViewById<TextView>(R.id.title).setText(titleRes)
    }


    /**
     * Lets Java code call the private selection handler through a static method.
     */
    companion object {
        /** Wheel selection relayed by a merged listener. */
        @JvmStatic
        fun handleFirstListSelected(view: PickerView<*>, index: Int) = view.handleFirstListSelected(index)
    }

    interface PickerListener {
        fun onConfirmClick(first: Int?, second: Int?)
        fun onFirstListSelectedListener(it: Int)
        fun onCancelClick()
    }
}

/*
 * Shows one tier as a titled card holding a device count and a list of device entries, and in drag
 * mode turns touches on those entries into drag events for an outside listener. A press on an
 * entry builds a DragState, keeps it in this view and passes it to onDragStart; scrolls then reach
 * onDragMove with that state, and release hands it to onDragEnd and clears it. Drags only start
 * after setMode(true) and setOnDragStartListener.
 */
package com.a4x.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.transition.TransitionManager
import com.a4x.payment.R
import com.a4x.payment.fragment.buildDeviceItem
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.PaySupportDevice
import com.ai.addxbase.GlobalSwap

class ItemVipManagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private var dragMode = false
    private lateinit var devices: List<PaySupportDevice>
    private var dragListener: DragListener? = null
    private var dragState: DragState? = null

    init {
        inflate(context, R.layout.item_vip_position_manager, this)
    }

    /**
     * One drag in progress: the touched entry, its group, insertion index and device, and the
     * group's position among its parent's children.
     */
    class DragState {
        var touchView: View? = null
        var currentGroup: ItemVipManagerView? = null
        var itemIndex: Int? = null

        var itemData: PaySupportDevice? = null
        var itemPosition: Int = 0
    }

    /**
     * The count shows the list size against maxCount, e.g. 3 devices with a limit of 5 ends the
     * text with 3/5.
     */
    fun initItemInfo(deviceList: List<PaySupportDevice>, title: String, maxCount: Int) {
        devices = deviceList
        findViewById<TextView>(R.id.tier_title)!!.text = title
        findViewById<TextView>(R.id.tier_devices)!!.text = String.format(
            GlobalSwap.resConfig(R.string.device_plan_manage_drag).config() + " %s/%s",
            deviceList.size,
            maxCount
        )

        for (device in deviceList) {
            addItemToList(device)
        }
    }

    fun setDraggedIn(isIn: Boolean) {
        if (isIn) {
            setListBackgoundResource(R.drawable.a4x_shape_white_bg_radius_12_dash_theme)
        } else {
            setListBackgoundResource(R.drawable.a4x_shape_white_bg_radius_12_dash_gray)
        }
    }

    fun setListBackgoundResource(resid: Int) {
        findViewById<LinearLayoutCompat>(R.id.device_list_container)!!.setBackgroundResource(resid)
    }

    fun addItemToList(it: PaySupportDevice) {
        // Inserts before the container's last child: with one child the index is 0, and the next
        // call gets 1. The touch listener keeps this index, so later insertions do not change the
        // itemIndex it reports.
        val index = findViewById<LinearLayoutCompat>(R.id.device_list_container)!!.childCount - 1
        val added = buildDeviceItem(
            context, it
        )
        val p16 = GlobalSwap.dp(16f)
        val p12 = GlobalSwap.dp(12f)
        added.setPadding(p12, p16, p12, p16)
        added.setBackgroundResource(R.drawable.a4x_shape_rect_grayhard_r12)
        added.setOnTouchListener { v, event ->
            onItemTouch(this, index, it, v, event)
        }
        findViewById<LinearLayoutCompat>(R.id.device_list_container)!!.addView(added, index)
    }

    private fun onItemTouch(
        manager: ItemVipManagerView,
        index: Int,
        it: PaySupportDevice,
        v: View,
        event: MotionEvent
    ): Boolean {

        // Outside drag mode nothing is consumed, so the entry behaves as a normal view.
        var consume = false
        if (dragMode) {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Without a listener no drag starts; otherwise ancestors are told not to
                    // intercept, so a scrolling parent cannot take the following moves.
                    manager.dragListener?.let { dragListener ->
                        manager.parent.requestDisallowInterceptTouchEvent(true)
                        LogUtils.d("ItemVipManagerView", "start drag")
                        val dragState = DragState().apply {
                            touchView = v
                            currentGroup = manager
                            itemIndex = index
                            itemData = it

                            itemPosition = (manager.parent as ViewGroup).indexOfChild(manager)
                        }
                        manager.dragState = dragState
                        dragListener.onDragStart(dragState)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Release ends the drag and clears the state, so later scrolls report null.
                    manager.dragListener?.onDragEnd(manager.dragState)
                    manager.dragState = null
                }
            }
            // The detector's result decides whether the event is consumed.
            consume = manager.gestureDetector.onTouchEvent(event)
        }
        return consume
    }

    /**
     * Scrolls become onDragMove calls; distanceY is the change since the previous callback,
     * positive when the finger moves up.
     */
    private var gestureDetector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                LogUtils.d("ItemVipManagerView", "distance[${distanceX},${distanceY}]")
                dragListener?.onDragMove(distanceY, dragState)
                return true
            }

            // Returning true consumes the press, which lets this view receive the moves that
            // produce onScroll.
            override fun onDown(e: MotionEvent): Boolean {
                return true  // must return true
            }
        }
    )

    fun setMode(mode: Boolean) {
        if (dragMode == mode) {
            return
        }
        dragMode = mode
        // Animates the background and hint changes; leaving drag mode clears the background.
        TransitionManager.beginDelayedTransition(findViewById(R.id.device_list_container))
        if (mode) {
            findViewById<LinearLayoutCompat>(R.id.device_list_container)!!.setBackgroundResource(
                R.drawable.a4x_shape_white_bg_radius_12_dash_gray
            )
            findViewById<TextView>(R.id.drag_desc)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayoutCompat>(R.id.device_list_container)!!.setBackgroundResource(0)
            findViewById<TextView>(R.id.drag_desc)!!.visibility = View.GONE
        }
    }

    fun insertItem(item: PaySupportDevice) {

    }

    fun setOnDragStartListener(dragListener: DragListener) {
        this.dragListener = dragListener
    }


    /**
     * Called as start, any number of moves, then end.
     */
    interface DragListener {
        fun onDragStart(dragState: DragState)
        fun onDragMove(distanceY: Float, dragState: DragState?)
        fun onDragEnd(dragState: DragState?)
    }

}

/*
 * Shows a device's preset positions in a recycler view and lets an admin delete them. The layout
 * fills a PreLocationAdapter from RockerControlManager data keyed by the device serial number,
 * then registers the adapter as a manager listener. The adapter stays registered while the layout
 * is attached to a window. It is dropped on detach and added again on reattach. A delete button
 * toggles the adapter's delete mode and a back button reports to BackListener. Companion helpers
 * set the visibility of the list, tip and delete button for an empty or filled list, and enter
 * delete mode from outside an instance.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.DensityUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxvideo.R

/**
 * 预设位置
 */
class RockerPositionLayout(
    var player: AddxVideoCallback,
    var deviceBean: DeviceBean,
    val mContext: Context,
    val listener: BackListener
) :
    FrameLayout(mContext), View.OnClickListener {


    /**
     * Holds the list rows, the delete-mode flag and the manager-listener role, so every toggle and
     * visibility change goes through this one instance.
     */
    private val preLocationAdapter: PreLocationAdapter

    init {

        // Inflating with this layout as the root attaches the layout and returns this layout, so
        // later lookups on view search this layout's own children.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_rocker_position, this)


        view.findViewById<TextView>(R.id.delete).setOnClickListener(this)
        view.findViewById<BaseRecycleView>(R.id.recycle_view_menu).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                SpacesItemDecoration(
                    0,
                    0,
                    DensityUtils.dp2px(9f),
                    0
                )
            )
        }

        this.isFocusable = true
        view.findViewById<TextView>(R.id.back).setOnClickListener(this)
        // A null serial number becomes an empty string, so the lookup, the load request and the
        // adapter setup still run.
        val positionData = RockerControlManager.instance.getProLocationData(deviceBean.serialNumber ?: "")

        // Rows start from the device bean plus cached position data, and row clicks go to a
        // PreLocationClickListener given this layout and its view.
        preLocationAdapter = PreLocationAdapter(
            PreLocationAdapter.adapterListerForAddItem(deviceBean, positionData),
            PreLocationClickListener(this, view)
        )
        preLocationAdapter.setPlayer(player)
        preLocationAdapter.setBean(deviceBean)
        // Asks the manager to load positions for this serial number through the player's
        // underlying player, after the adapter already holds any cached data.
        RockerControlManager.instance
            .onLoadPreLocationData(deviceBean.serialNumber ?: "", player.getAddxPlayer())
        RockerControlManager.instance.addListener(preLocationAdapter)
        preLocationAdapter.setBgMode(PreLocationAdapter.BgMode.BG)

        // Only admins get the visible delete button and a long-click handler, while non-admins
        // keep the layout's default delete visibility.
        if (deviceBean.isAdmin()) {

            view.findViewById<TextView>(R.id.delete).visibility = View.VISIBLE
            preLocationAdapter.setOnItemLongClickListener(
                PreLocationClickListener(
                    this,
                    view
                )
            )
        }

        RockerControlManager.instance.addListener(preLocationAdapter)


        view.findViewById<BaseRecycleView>(R.id.recycle_view_menu).adapter = preLocationAdapter

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering again here makes the adapter listen after the view is detached and then
        // reattached, since onDetachedFromWindow removed it.
        RockerControlManager.instance.addListener(preLocationAdapter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops the manager from holding the adapter, and through it the
        // player, once the layout leaves the window.
        RockerControlManager.instance.removePrelocationListener(preLocationAdapter)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.delete -> {

                // The button flips delete mode, and its label reads done while the mode is on and
                // delete while it is off. notifyDataSetChanged rebinds every row so they redraw
                // for the new mode.
                if (!preLocationAdapter.getPreDeletePositionMode()) {
                    preLocationAdapter.setPreDeletePositionMode(true)
                    preLocationAdapter.notifyDataSetChanged()
                    // rootView is the top of the window's view tree, so this finds the first
                    // delete view anywhere in the window, not only inside this layout.
                    this.rootView.findViewById<TextView>(R.id.delete).setText(R.string.done)
                } else {
                    preLocationAdapter.setPreDeletePositionMode(false)
                    preLocationAdapter.notifyDataSetChanged()
                    this.rootView.findViewById<TextView>(R.id.delete).setText(R.string.delete)
                }


            }

            R.id.back -> {
                // The layout does not remove itself, so the listener decides what going back
                // means.
                listener.back()
            }
        }
    }

    companion object {

        /**
         * 更新提示
         */
        fun updateTipVisibility(
            rockerPositionLayout: RockerPositionLayout,
            view: View,
            it: List<*>?
        ) {
            // For a null or empty list, a non-admin sees only the tip. An admin keeps the list and
            // delete button visible and the tip hidden, so they can still add positions.
            if (it == null || it.size == 0) {
                if (!rockerPositionLayout.deviceBean.isAdmin()) {
                    view.findViewById<View>(R.id.recycle_view_menu).visibility = View.INVISIBLE
                    view.findViewById<View>(R.id.delete).visibility = View.INVISIBLE
                    view.findViewById<View>(R.id.no_pre_position_tip).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.recycle_view_menu).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.delete).visibility = View.VISIBLE

                    view.findViewById<View>(R.id.no_pre_position_tip).visibility = View.INVISIBLE
                }

            } else {
                // For a filled list, the delete button is hidden for non-admins, while an admin's
                // delete visibility is left as it was.
                view.findViewById<View>(R.id.no_pre_position_tip).visibility = View.INVISIBLE
                view.findViewById<View>(R.id.recycle_view_menu).visibility = View.VISIBLE
                if (!rockerPositionLayout.deviceBean.isAdmin()) {

                    view.findViewById<View>(R.id.delete).visibility = View.INVISIBLE
                }


            }
        }

        /**
         * Only switches delete mode on and does nothing if it is already on. The delete button in
         * onClick is the way back out.
         */
        fun enterDeleteMode(rockerPositionLayout: RockerPositionLayout, view: View) {
            if (!rockerPositionLayout.preLocationAdapter.getPreDeletePositionMode()) {
                rockerPositionLayout.preLocationAdapter.setPreDeletePositionMode(true)
                view.findViewById<TextView>(R.id.delete).setText(R.string.done)

                rockerPositionLayout.preLocationAdapter.notifyDataSetChanged()

            }

        }

    }

    interface BackListener {
        fun back()
    }
}

/*
 * Lets the user reorder device rows in the plan-management list by long-press dragging while the
 * owning fragment is in edit mode, then checks where each drop landed. onMove swaps rows in the
 * adapter's flattened list one step at a time and records the final index. When the drag goes
 * idle, onSelectedChanged finds the group header above that index and uses doNotSupport and the
 * group's hadMaxed to decide whether the device may stay. A refused drop is undone 200 ms later by
 * moving the row back to the index saved when the drag began.
 */
package com.a4x.payment.fragment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.PaySupportDevice
import com.ai.addx.model.VimManagerBean
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_vip_manager.*
import java.util.Collections

class DeviceDragCallback(val fragment: VipManagerFragment) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.UP or ItemTouchHelper.DOWN
) {
    /**
     * Adapter index of the row when the drag began; a refused drop is returned here.
     */
    var dragStartPosition = 0
    /**
     * Last index reached by onMove in the current drag; reset to null at drag start, so it stays
     * null when the row never moved.
     */
    var dragResultPosition: Int? = 0

    override fun isLongPressDragEnabled(): Boolean {
        // Dragging can start only in edit mode, which the fragment's toggle switches on and off.
        return fragment.editMode
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only device rows (viewType 0) can be dragged; headers and the footer return no flags.
        return if (viewHolder.itemViewType == 0) {
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            )
        } else {
            0
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        LogUtils.d(fragment.tag, "onMove  $fromPosition  $toPosition  ")
        // The first row is the first group header and the last is the footer, so no row may move
        // onto either end.
        if (target.adapterPosition == 0 ||
            target.adapterPosition == fragment.adapter.data.size - 1
        ) {
            return false
        } else {
            // The passed row is read before the swap; if it is a later group header (viewType 3),
            // the device has just crossed into another group, so the adapter refreshes group data.
            val item = fragment.adapter.data[toPosition]
            Collections.swap(fragment.adapter.data, fromPosition, toPosition)
            fragment.adapter.notifyItemMoved(fromPosition, toPosition)
            if (item.viewType == 3) {
                fragment.adapter.notifiGroupData()
            }
            dragResultPosition = toPosition
            return true
        }
    }

    /**
     * 拖动开始，完成
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                dragStartPosition = viewHolder?.adapterPosition ?: 0
                dragResultPosition = null
                LogUtils.e(fragment.tag, "dragStartPosition  $dragStartPosition")
            }

            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // A drag that never reached onMove leaves this null, so nothing is checked.
                val dragResultPos = dragResultPosition ?: return
                val newLocation = dragResultPos
                val dataList = fragment.adapter.data
                val dragItem = dataList[newLocation]
                var serviceBelongToContainer: VimManagerBean? = null
                // Scans upward for the nearest header (viewType 1 or 3). In [h1, A, B, h3, C,
                // footer], dragging C up two steps gives [h1, A, C, B, h3, footer] and index 2,
                // and the scan stops at h1, so C now sits in the first group.
                for (index in newLocation downTo 0) {
                    if (dataList[index].viewType == 1 || dataList[index].viewType == 3) {
                        serviceBelongToContainer = dataList[index].groupData
                        break
                    }
                }
                serviceBelongToContainer ?: return
                val notSupport = doNotSupport(serviceBelongToContainer, dragItem)
                // A full group is refused without a message; only an unsupported device gets a
                // toast, with a separate text for 4G devices.
                if (serviceBelongToContainer.hadMaxed() || notSupport) {
                    if (notSupport) {
                        if (dragItem.is4GDevice()){
                            ToastUtils.showShort(BaseCoreSwap.resConfig(R.string.not_support_no_official_sim_card).configAppName())
                        }else{
                            ToastUtils.showShort(R.string.device_plan_manage_not_support)
                        }
                    }
                    // Every move was an adjacent swap, so taking the row out of its new index and
                    // reinserting it at the start index restores the earlier order.
                    fragment.vip_manager_list.postDelayed({
                        dataList.removeAt(newLocation)
                        dataList.add(dragStartPosition, dragItem)
                        fragment.adapter.notifyItemMoved(newLocation, dragStartPosition)
                        fragment.adapter.notifiGroupData()
                    }, 200)
                }
            }

            else -> {

            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * Returns true when device may not go into targetGroup; a group with customSupportAllDevice
     * accepts every device. With sourceFrom 0, a device with a serial number is accepted only if
     * supportDeviceSnList contains it. With sourceFrom 2, only 4G devices are checked: third-party
     * ones are refused, and so are those with a null or empty iccid. Any other sourceFrom accepts
     * all devices.
     */
    fun doNotSupport(targetGroup: VimManagerBean, device: PaySupportDevice): Boolean {
        when (fragment.sourceFrom) {
            0 -> {
                if (device.serialNumber == null) return false
                if (targetGroup.customSupportAllDevice == true) return false
                return targetGroup.supportDeviceSnList?.contains(device.serialNumber) != true
            }

            2 -> {
                if (targetGroup.customSupportAllDevice == true) return false
                if (fragment.sourceFrom == 2 && device.is4GDevice()) {
                    return if (device.thirdPartyDevice()) {
                        true
                    } else {
                        device.iccid == null || device.iccid?.isEmpty() == true
                    }
                }
            }
        }
        return false
    }
}

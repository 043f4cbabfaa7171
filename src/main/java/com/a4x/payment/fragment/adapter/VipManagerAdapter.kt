/*
 * Shows a flat list of paid-plan devices grouped by tier. Each group has a header row (view type 1
 * or 3), its device rows (type 0) and an optional footer (type 2, or merged into the header as
 * type 3). Footer rows find their group by scanning back to the nearest header. notifiGroupData
 * rebuilds each header's device list from the device rows that follow it, then redraws the header
 * and footer rows. The editMode flag is shared by every binder: it switches footer hints and hides
 * part of each device row, and setEditMode redraws everything when it changes.
 */
package com.a4x.payment.fragment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.a4x.payment.R
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.PaySupportDevice
import com.ai.addx.model.VimManagerBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.AppFuntionHelper
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide

class VipManagerAdapter(data: MutableList<PaySupportDevice>) :
    BaseMultiItemQuickAdapter<PaySupportDevice, BaseViewHolder>(data) {
    /**
     * Read by every row binder; change it only through setEditMode so the visible rows are
     * redrawn.
     */
    private var editMode: Boolean = false

    /**
     * Types 1 to 3 share one layout; convert and bindGroupFooter show or hide its parts per type.
     */
    init {
        //0 normal device
        addItemType(0, R.layout.item_device_vip_manager);
        // 1 tier title
        addItemType(1, R.layout.item_device_manager_vip_top);
        // 2 group footer
        addItemType(2, R.layout.item_device_manager_vip_top);
        // 3 tier title with group footer
        addItemType(3, R.layout.item_device_manager_vip_top);

    }

    /**
     * Walks back from the row just above position to the nearest row whose viewType is 3 or 1 and
     * returns its groupData. For example, in [header, device, device, footer] the footer at index
     * 3 checks 2, 1 and 0 and gets the header's group. With no header above, or a null groupData,
     * it returns a new empty VimManagerBean.
     */
    private fun findGroupData(position: Int): VimManagerBean {
        for (i in position - 1 downTo 0) {
            val it = mData[i]
            if (it.viewType == 3) {
                return it.groupData ?: VimManagerBean()
            }
            if (it.viewType == 1) {
                return it.groupData ?: VimManagerBean()
            }
        }

        return VimManagerBean()
    }

    private fun bindGroupFooter(helper: BaseViewHolder, groupData: VimManagerBean) {
        // True when the group has no active devices; this decides whether the empty icon is shown.
        val canEmpty = groupData.activeDeviceList == null || groupData.activeDeviceList.isEmpty()

        helper.itemView.findViewById<TextView>(R.id.edit_root).apply {
            // Shown when the group is empty, so the no-device text is visible, or in edit mode
            // while hadMaxedNumber reports the group still has room.
            visibility = if (
                groupData.activeDeviceList == null
                || groupData.activeDeviceList.isEmpty()
                || (editMode && !groupData.hadMaxedNumber())
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The empty icon appears only outside edit mode on an empty group. The text switches
            // between the drag hint and the no-device message.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, if (!editMode && canEmpty)
                    ResourcesCompat.getDrawable(mContext.resources, R.mipmap.ic_a4x_empty, null)
                else null, null, null
            )
        }.setText(if (editMode) R.string.device_plan_manage_drag else
            R.string.device_plan_manage_no_device)

    }

    private fun bindTierInfo(helper: BaseViewHolder, item: PaySupportDevice) {
        GlobalSwap.run {
            // When tierName is null or empty, the name comes from tierNameKey.stringValue inside
            // the GlobalSwap scope.
            if (item.groupData?.tierName.isNullOrEmpty()) {
                helper.itemView.findViewById<TextView>(R.id.tier_title)!!
                    .text = item.groupData?.tierNameKey?.stringValue(
                    mContext
                )
            } else {
                helper.itemView.findViewById<TextView>(R.id.tier_title)!!
                    .text = item.groupData?.tierName
            }


            // Blank when maxDeviceNum is null or 0. Otherwise it shows the label, then active/max:
            // two active devices of five shows "2/5", and a null list counts as 0.
            if (item.groupData?.maxDeviceNum == null
                || (item.groupData != null && item.groupData!!.maxDeviceNum != null && item.groupData!!.maxDeviceNum == 0)) {
                helper.itemView.findViewById<TextView>(R.id.tier_devices)!!
                    .text = ""
            } else {
                helper.itemView.findViewById<TextView>(R.id.tier_devices)!!
                    .text =
                    "${R.string.available_device.resConfig().config()}${item.groupData?.activeDeviceList?.size
                        ?: 0}/${item.groupData?.maxDeviceNum}"
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: PaySupportDevice) {
        when (item.itemType) {
            3 -> {
                // Merged header-footer rows set edit_root from editMode first; bindGroupFooter
                // then overrides that visibility.
                helper.itemView.findViewById<TextView>(R.id.edit_root)!!.visibility =
                    if (editMode) View.VISIBLE else View.GONE
                bindTierInfo(helper, item)
                bindGroupFooter(helper, item.groupData ?: VimManagerBean())
            }
            1 -> {
                bindTierInfo(helper, item)
            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.edit_root)!!.visibility =
                    if (editMode) View.VISIBLE else View.GONE
                // Footer-only rows reuse the header layout, so the tier title block is hidden.
                helper.itemView.findViewById<LinearLayout>(R.id.title_root)!!.visibility = View.GONE
                bindGroupFooter(helper, findGroupData(helper.adapterPosition))
            }
            0 -> {
                with(helper.itemView) {


                    // The placeholder image is skipped only when isKIWIBIT is true.
                    if (AppFuntionHelper.isKIWIBIT()) {
                        Glide.with(context).load(item.icon).into(findViewById<ImageView>(R.id.iv_logo)!!)
                    } else {
                        Glide.with(context).load(item.icon)
                            .placeholder(R.mipmap.ic_camera_place_holder_big)
                            .into(findViewById<ImageView>(R.id.iv_logo)!!)
                    }

                    findViewById<TextView>(R.id.tv_device_statue)!!.setText(
                        if (item.onLine()) R.string.online else R.string.offline)
                    // Offline devices have the status icon and text dimmed to 0.3 alpha.
                    findViewById<ImageView>(R.id.iv_image_statue)!!.alpha =
                        if (item.onLine()) 1.0f else 0.3f
                    findViewById<TextView>(R.id.tv_device_statue)!!.alpha =
                        if (item.onLine()) 1.0f else 0.3f

                    findViewById<TextView>(R.id.tv_device_name)!!.text = item.deviceName

                    findViewById<TextView>(R.id.tv_location_name)!!.text = item.userSn

                    //        iccid
                    if (item.iccid.isNullOrEmpty()) {
                        // The text is cleared as well as hidden, so a recycled row keeps no
                        // earlier ICCID.
                        findViewById<TextView>(R.id.tv_iccid)!!.text = ""
                        findViewById<TextView>(R.id.tv_iccid)!!.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_iccid)!!.text = item.iccid
                        findViewById<TextView>(R.id.tv_iccid)!!.visibility = View.VISIBLE
                    }

                    // In edit mode, top_layout is hidden on every device row.
                    helper.setGone(R.id.top_layout, editMode)
                }
            }
        }
    }

    /**
     * Call this after rows are moved. Each header's activeDeviceList is refilled in list order
     * from the device rows below it.
     */
    fun notifiGroupData() {
        var currentGroupData: VimManagerBean? = null
        mData.forEachIndexed { index, item ->
            when {
                // Footers neither start nor end a group.
                item.viewType == 2 -> {
                    //do nothing
                }
                item.viewType == 3
                        || item.viewType == 1 -> {
                    // The finished group is logged before the next header takes over.
                    if (currentGroupData != null) {
                        LogUtils.e(TAG, JSON.toJSONString(currentGroupData))
                    }
                    // The header's list is cleared in place, and only if it casts to MutableList.
                    // Device rows seen before any header join no group.
                    currentGroupData = item.groupData
                    (currentGroupData?.activeDeviceList as? MutableList<PaySupportDevice>)?.clear()

                }
                item.viewType == 0 -> {
                    (currentGroupData?.activeDeviceList as? MutableList<PaySupportDevice>)?.add(item)
                }
            }
        }
        LogUtils.e(TAG, JSON.toJSONString(mData))
        // Only header and footer rows show group counts and hints, so only they are redrawn.
        mData.forEachIndexed { index, item ->
            if (item.viewType != 0) {
                notifyItemChanged(index)
            }

        }


    }

    fun setEditMode(mode: Boolean) {
        // Returns early when the mode is unchanged. Otherwise every row is redrawn, because all
        // four row types read editMode.
        if (editMode == mode) {
            return
        }
        editMode = mode;
        mData.forEachIndexed { index, item ->
            notifyItemChanged(index)
        }

    }

}

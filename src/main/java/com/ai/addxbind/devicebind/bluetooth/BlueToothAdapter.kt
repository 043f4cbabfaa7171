/*
 * Binds each BindDeviceModel row of the item_bluetooth_device_big layout by passing the whole item
 * view to BindHelper.setBindItemInfo.
 */
package com.ai.addxbind.devicebind.bluetooth

import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.model.BindDeviceModel

/**
 * The list may be null; it is passed straight to the base adapter.
 */
class BlueToothAdapter(list: MutableList<BindDeviceModel>? = null) :
    BaseQuickAdapter<BindDeviceModel, BaseViewHolder>(
        R.layout.item_bluetooth_device_big,
        list
    ) {

    override fun convert(holder: BaseViewHolder, item: BindDeviceModel) {
        BindHelper.setBindItemInfo(mContext, holder.itemView, item)
    }
}

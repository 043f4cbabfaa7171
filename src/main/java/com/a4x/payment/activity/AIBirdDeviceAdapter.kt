/*
 * Binds each redeemable bird device to a list row, showing its name, its icon loaded through
 * Glide, and a checkbox that mirrors the item's isCheckout flag. Every bind sets the checkbox to
 * enabled and the name to a dark color, so a recycled row never keeps another item's look.
 */
package com.a4x.payment.activity

import android.widget.ImageView
import com.a4x.payment.R
import com.ai.addx.model.RedeemAiBirdDevice
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.AppFuntionHelper
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox

class AIBirdDeviceAdapter(layoutResId: Int, data: List<RedeemAiBirdDevice.AIBirdDevice>) : BaseQuickAdapter<RedeemAiBirdDevice.AIBirdDevice, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, t: RedeemAiBirdDevice.AIBirdDevice?) {
        holder.setText(R.id.tv_bird_device_name, t?.deviceName)
        // When isKIWIBIT is set, the icon loads with no placeholder; otherwise a small camera
        // placeholder shows until the image arrives.
        if (AppFuntionHelper.isKIWIBIT()) {
            Glide.with(mContext).load(t?.icon).into(holder.getView(R.id.iv_pay_device_icon) as ImageView)
        } else {
            Glide.with(mContext).load(t?.icon).placeholder(R.mipmap.ic_camera_place_holder_small).into(holder.getView(R.id.iv_pay_device_icon) as ImageView)
        }
        (holder.getView(R.id.cb_pay_device) as MaterialCheckBox?)?.isEnabled=true
        holder.setTextColor(R.id.tv_bird_device_name,mContext.getColor(R.color.black_333))
        (holder.getView(R.id.cb_pay_device) as MaterialCheckBox).isChecked = if (t==null) false else t.isCheckout
    }
}

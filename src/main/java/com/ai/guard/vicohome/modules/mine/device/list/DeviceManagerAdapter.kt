/*
 * Binds DeviceBean rows for a device list whose look depends on the deviceType set by the owner.
 * For WIFI_AP rows, the status label and icon follow whether the local WebSocket client reports a
 * login for the device's userSn. For SHARE and ADMIN rows, they follow the online, sleep and awake
 * fields, and the second text line shows the sharer's name or the location. Colors and status-icon
 * tinting also switch on AppFuntionHelper.isKIWIBIT().
 */
package com.ai.guard.vicohome.modules.mine.device.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.guard.vicohome.R
import com.bumptech.glide.Glide

internal class DeviceManagerAdapter(layoutResId: Int, data: List<DeviceBean>) :
        BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Must be assigned before the first row binds, since reading it earlier throws
     * UninitializedPropertyAccessException. Values other than WIFI_AP, SHARE and ADMIN set nothing
     * in the row.
     */
    lateinit var deviceType: DeviceManagerFragment.Type
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        if (deviceType == DeviceManagerFragment.Type.WIFI_AP) {
            val device_statue: ImageView
            // Login state is read from the shared client on each bind, so a row only changes when
            // it is rebound.
            val isLogined: Boolean = LocalWebSocketClient.INSTANCE.isLogined(item.userSn)
            helper.setText(R.id.tv_device_name, item.deviceName)
            
            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.iv_logo))
            if (isLogined) {
                if(AppFuntionHelper.isKIWIBIT()){
                    // The KIWIBIT variant keeps the status icon visible in both states and signals
                    // state by tint. The other variant shows or hides the icon instead.
                    device_statue = helper.getView(R.id.iv_image_statue) as ImageView
                    device_statue.setVisibility(View.VISIBLE)
                    device_statue.setImageTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.theme_color)))
                }else{
                    helper.setVisible(R.id.iv_image_statue,true)
                }
                helper.setTextColor(R.id.tv_device_statue,
                        mContext.resources.getColor(R.color.theme_color))

                helper.setText(R.id.tv_device_statue, R.string.set_info_status2)

            } else {
                if(AppFuntionHelper.isKIWIBIT()){
                    device_statue = helper.getView(R.id.iv_image_statue) as ImageView
                    device_statue.setVisibility(View.VISIBLE)
                    device_statue.setImageTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.tertiary)))

                    helper.setTextColor(R.id.tv_device_statue,
                            mContext.resources.getColor(R.color.tertiary))
                }else{
                    helper.setVisible(R.id.iv_image_statue,false)
                    // Each branch sets icon, color and text together, because a holder reused from
                    // a row in the other state would otherwise keep its old look.
                    helper.setTextColor(R.id.tv_device_statue,
                            Color.parseColor("#999999"))
                }
                helper.setText(R.id.tv_device_statue, R.string.set_info_status1)

            }
        } else if (deviceType == DeviceManagerFragment.Type.SHARE || deviceType == DeviceManagerFragment.Type.ADMIN) {
            helper.setText(R.id.tv_device_name, item.deviceName)

            Glide.with(mContext).load(item.icon).placeholder(R.mipmap.ic_camera_place_holder_small).into(helper.getView(R.id.iv_logo) as ImageView)
            if (deviceType == DeviceManagerFragment.Type.SHARE) {
                val shareBy = mContext.getString(R.string.shared_by)
                val adminNameText = " " + item.adminName
                val colorAccent: Int = mContext.resources.getColor(R.color.theme_color)
                val adminName = SpannableString(shareBy + adminNameText)
                val foregroundColorSpan = ForegroundColorSpan(colorAccent)
                // 只给分享者名字着色
                adminName.setSpan(foregroundColorSpan, shareBy.length, adminNameText.length + shareBy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_location_name, adminName)
            } else {
                helper.setText(R.id.tv_location_name, item.locationName)
            }

            val isOnline: Int? = item.online
            // Only an explicit 0 counts as offline. A null online value falls through to the
            // online/sleep branch.
            if (isOnline != null && isOnline == 0) {
                helper.setTextColor(R.id.tv_device_statue,
                        if(AppFuntionHelper.isKIWIBIT()) mContext.resources.getColor(R.color.tertiary)else mContext.resources.getColor(R.color.theme_color_a30))
                helper.setText(R.id.tv_device_statue, R.string.offline)
                // Both variants show the offline icon, and KIWIBIT also tints it tertiary.
                if(AppFuntionHelper.isKIWIBIT()) {
                    helper.setImageResource(R.id.iv_image_statue,R.mipmap.device_statue_offline)
                    val device_statue = helper.getView(R.id.iv_image_statue) as ImageView
                    device_statue.setImageTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.tertiary)))
                }else{
                    helper.setImageResource(R.id.iv_image_statue,R.mipmap.device_statue_offline)
                }

            } else {
                // The sleep flag wins over awake, so a sleeping device reads sleep_mode whatever
                // awake holds.
                if (item.isDeviceSleep) {
                    helper.setText(R.id.tv_device_statue,
                            R.string.sleep_mode)
                } else {
                    // A missing deviceModel is treated as standby-capable. An awake of 1 then
                    // gives online, while 0 or null gives sleep.
                    if (item.deviceModel == null || item.deviceModel.canStandby) {
                        //支持无电模式 0为深度待机 1正常在线
                        helper.setText(R.id.tv_device_statue,
                                if (item.awake != null && item.awake == 1) R.string.online else R.string.sleep)
                    } else {
                        //不支持无电模式 显示在线状态
                        helper.setText(R.id.tv_device_statue, R.string.online)
                    }
                }
                // Every non-offline label, including the sleep ones, gets theme_color text and the
                // active icon.
                helper.setTextColor(R.id.tv_device_statue,
                        mContext.resources.getColor(R.color.theme_color))
                if(AppFuntionHelper.isKIWIBIT()) {
                    helper.setImageResource(R.id.iv_image_statue,R.mipmap.device_statue_active)
                    val device_statue = helper.getView(R.id.iv_image_statue) as ImageView
                    device_statue.setImageTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.theme_color)))
                }else{
                    helper.setImageResource(R.id.iv_image_statue,R.mipmap.device_statue_active)
                }
            }
        }
    }
}

/*
 * Shows a drop-down popup that lists devices with an SD card slot, lets the user check one of
 * them, and passes that device to a TitleBarListener. setData sorts the incoming devices with a
 * reversed chain of comparators and then filters them. show binds the views, sizes the list and
 * attaches a DeviceAdapter, and this class handles that adapter's item clicks. selectedIndex is
 * shared by the click handler and the adapter's bind step, so only one checkbox stays checked. The
 * submit view looks active only while a row is checked. setData is expected before show, because
 * show reads devices for the list height and the adapter.
 */
package library.sdcardreview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.a4xlibrary.R
import com.a4x.a4xlibrary.utils.FilterDeviceUtils
import com.a4x.payment.activity.BindFlowClickListener
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.BasePopupWindow
import com.base.resmodule.view.GlideRectTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.checkbox.MaterialCheckBox

class SdCardReviewPopup(
    private val context: Context,
    private val titleBarListener: ThemeLibraryViewBase.TitleBarListener,
) :
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Chooses between two visual styles; it is read when styling the submit view, binding rows and
     * setting up the list in show.
     */
    private val useAlternateStyle = AppFuntionHelper.isKIWIBIT()
    /**
     * Inflated once with no parent and reused by every show call, so view lookups in show always
     * search this same hierarchy.
     */
    private val popupView = LayoutInflater.from(context)
        .inflate(R.layout.popup_window_library_sdreview, null, false)
    private var popupWindow: BasePopupWindow = BasePopupWindow(
        popupView,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )
    private var rcvDevice: RecyclerView? = null
    private var llDevice: View? = null
    private var ivClose: ImageView? = null
    private var tvSdReview: TextView? = null
    private var deviceAdapter: DeviceAdapter? = null
    private var devices: MutableList<DeviceBean>? = null
    /**
     * Adapter position of the checked row, or -1 when none is checked; convert compares each row's
     * position against it.
     */
    private var selectedIndex: Int = -1

    init {
        // Touches outside the popup do not dismiss it. It closes through the cover, the close
        // icon, a submitted selection, or an explicit dismiss call.
        popupWindow.animationStyle = R.style.popup_window_ver
        popupWindow.isFocusable = false
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = false
    }

    /**
     * Restores the inactive look and replaces any submit listener installed by a selection, so a
     * later tap no longer reports the device.
     */
    private fun updateSubmitButton() {
        if (useAlternateStyle) {
            tvSdReview?.background =
                context.getDrawable(R.drawable.bg_radius_32_70)
            tvSdReview?.setTextColor(context.getColor(R.color.white_alpha_70))
        } else {
            tvSdReview?.background =
                context.getDrawable(R.drawable.bg_white_corners_32)
            tvSdReview?.setTextColor(context.getColor(R.color.b2b2b2))
        }
        tvSdReview?.setOnClickListener(BindFlowClickListener(9))
    }

    fun dismiss() {
        // Clearing selectedIndex and resetting the submit view means the next opening starts with
        // nothing selected.
        popupWindow?.dismiss()
        selectedIndex = -1
        updateSubmitButton()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // A null device passes every check below, because a null-safe call compared with true or
        // false is never equal.
        val device = devices?.get(position)
        // The checks run in order offline, sleep, needs format, no SD card. The first match shows
        // its toast and returns, leaving the selection unchanged.
        if (device?.isDeviceOffline() == true) {
            ToastUtils.showShort(
                GlobalSwap
                    .resConfig(R.string.camera_poor_network_short)
                    .configDevice()
            )
            return
        } else {
            if (device?.isDeviceSleep() == true) {
                ToastUtils.showShort(
                    GlobalSwap
                        .resConfig(R.string.camera_sleep)
                        .configDevice()
                )
                return
            } else if (device?.sdCard?.needFormat() == true) {
                ToastUtils.showShort(context.getString(R.string.sd_error))
                return
            } else if (device?.hasSdCardAndSupport() == false) {
                ToastUtils.showShort(context.getString(R.string.sd_card_not_exist))
                return
            }
        }
        val cbLibrarySdcardDevice =
            view.findViewById<MaterialCheckBox>(R.id.cb_library_sdcard_device)!!
        // Only a previous row whose view holder is still attached can be unchecked here;
        // off-screen rows pick up the right state when convert rebinds them.
        if (selectedIndex >= 0 && selectedIndex != position) {
            val lastSelected =
                rcvDevice?.findViewHolderForAdapterPosition(selectedIndex)?.itemView
                    ?.findViewById<MaterialCheckBox>(R.id.cb_library_sdcard_device)
            lastSelected?.isChecked = false
        }
        // Tapping the already checked row toggles it off, which falls through to the inactive
        // style below.
        cbLibrarySdcardDevice.isChecked = !cbLibrarySdcardDevice.isChecked
        if (cbLibrarySdcardDevice.isChecked) {
            tvSdReview?.background =
                context.getDrawable(R.drawable.bg_radius_32)
            tvSdReview?.setTextColor(context.getColor(R.color.white))
            // The device rides on the view's tag. dismiss does not clear the tag, so the listener
            // can still read it after dismissing.
            tvSdReview?.tag = device
            tvSdReview?.setOnClickListener { v ->
                dismiss()
                titleBarListener.onSDCardReviewDone(v.tag as DeviceBean)
            }
        } else {
            updateSubmitButton()
        }
        // This is cleared when the row was just unchecked.
        selectedIndex = if (cbLibrarySdcardDevice.isChecked) position else -1
    }

    private inner class DeviceAdapter(layoutId: Int, data: MutableList<DeviceBean>?) :
        BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutId, data) {
        override fun convert(holder: BaseViewHolder?, item: DeviceBean?) {
            // mContext is inherited from BaseQuickAdapter; the thumbnail is fetched by serial
            // number, center-cropped with corners of radius 8, and shows a solid placeholder color
            // until loaded.
            holder?.setText(R.id.tv_library_sdcard_device_name, item?.deviceName)
            val deviceIcon = holder?.getView<ImageView>(R.id.iv_library_sdcard_device_icon)
            val iconCover = holder?.getView<ImageView>(R.id.iv_sdcard_device_cover)
            val checkBox = holder?.getView<MaterialCheckBox>(R.id.cb_library_sdcard_device)
            if (deviceIcon != null) {
                Glide.with(deviceIcon)
                    .asBitmap()
                    .load(FilterDeviceUtils.getThumbImg(mContext, item?.serialNumber.toString()))
                    .transform(CenterCrop(), GlideRectTransform(mContext, 8))
                    .placeholder(R.color.eee)
                    .into(deviceIcon)
            }
            // Returns the cover icon for the first unusable state, in the same order the click
            // handler checks except that the SD card tests are swapped; 0 means the row is usable.
            val library_sdreview: Int = when {
                item?.isDeviceOffline() == true -> {
                    R.mipmap.ic_library_sdreview_offline
                }

                item?.isDeviceSleep() == true -> {
                    R.mipmap.ic_library_sdreview_sleep
                }

                item?.hasSdCardAndSupport() == false -> {
                    R.mipmap.ic_library_sdreview_nosd
                }

                item?.sdCard?.needFormat() == true -> {
                    R.mipmap.ic_library_sdreview_nosd
                }

                else -> {
                    // Recycled rows may have been disabled by an earlier bind, so the usable
                    // branch enables the checkbox and sets the name color again.
                    checkBox?.setEnabled(true)
                    if (useAlternateStyle) {
                        holder?.setTextColor(
                            R.id.tv_library_sdcard_device_name,
                            ContextCompat.getColor(mContext,R.color.backgroundOpposite)
                        )
                    }else{
                        holder?.setTextColor(
                            R.id.tv_library_sdcard_device_name,
                            mContext.getColor(R.color.black_333)
                        )
                    }
                    0
                }
            }
            if (library_sdreview != 0) {
                iconCover?.visibility = View.VISIBLE
                iconCover?.setImageResource(library_sdreview)
                checkBox?.isEnabled = false
            } else {
                iconCover?.visibility = View.GONE
            }
            // Restores the checked state from selectedIndex on every bind, so a recycled view
            // never keeps a stale check.
            checkBox?.isChecked = holder?.adapterPosition == selectedIndex
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(devices: List<DeviceBean>?) {
        devices?.let {
            // The base comparator ranks usable devices above unusable ones. Ties are then broken
            // by sleep, offline, and then needs-format, and the chain is reversed so every key
            // sorts descending. For example, usable A, sleeping B and offline C sort as A, B, C.
            val comparator = SdFormatTieBreaker(
                OfflineTieBreaker(
                    SleepTieBreaker(
                        OnlineSupportComparator()
                    )
                )
            ).reversed()
            val sortedDevices = devices.sortedWith(comparator)

            // The filter keeps the sorted order and drops devices without an SD card slot or
            // without support info.
            this.devices = sortedDevices.filter { device ->
                device.getDeviceSupport()?.supportJson?.supportSDCardslot() == true
            }.toMutableList()

            this.selectedIndex = -1
            updateSubmitButton()
            // deviceAdapter is null before the first show, so at that point only the list is
            // stored and show picks it up.
            this.deviceAdapter?.setNewData(this.devices)
        }
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        popupWindow.setOnDismissListener(listener)
    }

    fun show(parent: View?) {
        // popupWindow is never null, so this check does not stop show from running.
        if (popupWindow == null) {
            return
        }
        rcvDevice = popupView.findViewById(R.id.rcv_library_device)
        if (useAlternateStyle) {
            // Only the alternate style looks up the close icon; otherwise ivClose stays null and
            // no close listener is attached below.
            ivClose = popupView.findViewById(R.id.iv_close)
        } else {
            rcvDevice?.background = context.getDrawable(R.drawable.bottom_round_white)
        }

        tvSdReview = popupView.findViewById(R.id.tv_sd_review)
        llDevice = popupView.findViewById(R.id.ll_device)
        popupView.findViewById<View>(R.id.iv_cover)
            ?.setOnClickListener {
                dismiss()
                titleBarListener.onCloudLibrary()
            }
        val manager = LinearLayoutManager(context)
        rcvDevice?.layoutManager = manager
        // 调整 rcvDevice 的高度
        val layoutParams = rcvDevice?.layoutParams
        devices?.let { devices ->
            if (devices.size < 4) {
                layoutParams?.apply {
                    height =
                        context.resources.getDimensionPixelSize(R.dimen.app_item_height) * devices.size
                }
                rcvDevice?.layoutParams = layoutParams
            } else {
                layoutParams?.apply {
                    height =
                        (context.resources.getDimensionPixelSize(R.dimen.app_item_height) * 3.5).toInt()
                }
                rcvDevice?.layoutParams = layoutParams
            }
        }

        // A new adapter is created on every show with the current list, replacing the previous
        // one.
        deviceAdapter = DeviceAdapter(R.layout.item_library_sdcard_device, devices)
        deviceAdapter?.setOnItemClickListener(this)
        rcvDevice?.adapter = deviceAdapter
        ivClose?.setOnClickListener {
            dismiss()
            titleBarListener.onCloudLibrary()
        }

        // Anchors the popup just below the parent view.
        popupWindow.showAsDropDown(parent)
    }

    /**
     * Applies only when the wrapped comparator ties; compareValues on nullable Booleans orders
     * null before false before true.
     */
    class SdFormatTieBreaker(private val comparator: Comparator<DeviceBean>) :
        Comparator<DeviceBean> {
        override fun compare(device1: DeviceBean, device2: DeviceBean): Int {
            val r = comparator.compare(device1, device2)
            return if (r == 0) compareValues(
                device1.sdCard?.needFormat(),
                device2.sdCard?.needFormat()
            ) else r
        }
    }

    class OnlineSupportComparator : Comparator<DeviceBean> {
        override fun compare(device1: DeviceBean, device2: DeviceBean): Int {
            val sc1 = device1.sdCard

            // A device counts as usable only when it has a supported SD card, is online, is not
            // asleep, and has an SD card that needs no formatting.
            val v1 = (device1.hasSdCardAndSupport()
                    && device1.isDeviceOnLine()
                    && device1.isDeviceSleep() == false
                    && sc1 != null
                    && sc1.needFormat() == false)

            val sc2 = device2.sdCard

            val v2 = (device2.hasSdCardAndSupport()
                    && device2.isDeviceOnLine()
                    && device2.isDeviceSleep() == false
                    && sc2 != null
                    && sc2.needFormat() == false)

            // Comparing Booleans puts false before true, so before reversal usable devices sort
            // last.
            return compareValues(v1, v2)
        }
    }

    class OfflineTieBreaker(private val comparator: Comparator<DeviceBean>) :
        Comparator<DeviceBean> {
        override fun compare(device1: DeviceBean, device2: DeviceBean): Int {
            val r = comparator.compare(device1, device2)
            // Used only on ties from the sleep-then-usable comparison it wraps.
            return if (r == 0) compareValues(device1.isDeviceOffline(), device2.isDeviceOffline()) else r
        }
    }

    class SleepTieBreaker(private val comparator: Comparator<DeviceBean>) :
        Comparator<DeviceBean> {
        override fun compare(device1: DeviceBean, device2: DeviceBean): Int {
            val r = comparator.compare(device1, device2)
            // Used only when the usable check ties, which in practice means grouping sleeping
            // devices among the unusable ones.
            return if (r == 0) compareValues(device1.isDeviceSleep(), device2.isDeviceSleep()) else r
        }
    }

}

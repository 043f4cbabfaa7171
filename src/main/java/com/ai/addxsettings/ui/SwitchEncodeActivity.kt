/*
 * Lets the user choose H.264 or H.265 encoding for the device passed in the intent. initData
 * checks one item, based on the saved mode and the device's default codec. Tapping an unchecked
 * item opens a confirm dialog, which sets the item to state 1 and asks the view model to switch.
 * The mCodeSwitchData observer then applies the result, posts the new mode on RxBus, and sets
 * state 2.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.webpage.WebViewManager
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_switch_encode.*

class SwitchEncodeActivity : BaseToolBarActivity(), View.OnClickListener {

    companion object {
        const val DEFAULT_MODE = 0

        /** The confirm button of the codec dialog: the item shows its loading state and the codec is requested. */
        @JvmStatic
        fun onEncodeSelected(view: CommonChooseItemView, activity: SwitchEncodeActivity, dialog: CommonCornerDialog, codec: String) {
            view.setState(1)
            activity.deviceBean?.serialNumber?.let {
                activity.mViewModel.undistracted(it, codec)
            }
            dialog.dismiss()
        }
    }

    private var deviceBean: DeviceBean? = null
    private val codecH265 = "h265"
    private val codecH264 = "h264"

    private lateinit var mViewModel: DeviceConfigViewModel

    override fun initData() {
        mViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)

        // The caller must pass DEVICE_BEAN; if the extra is missing, the non-null cast throws.
        deviceBean = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        // 0: follow the device's default codec, 1: h264, otherwise h265
        val mCurrent = intent.getIntExtra("mCurrent", DEFAULT_MODE)
        // For example, mode 0 with defaultCodec "h265" checks item_h265, while a null or any other
        // default checks item_h264.
        if (mCurrent == 0) {
            if (deviceBean?.defaultCodec == codecH265) {
                item_h265.setChecked(true)
            } else {
                item_h264.setChecked(true)
            }
        } else if (mCurrent == 1) {
            item_h264.setChecked(true)
        } else {
            item_h265.setChecked(true)
        }

        switch_264cod_tips.text =
            GlobalSwap.instance.resConfig(R.string.switch_264cod_tips)
                .appendDevice()
                .appendDevice()
                .build()
        switch_265cod_tips.text =
            GlobalSwap.instance.resConfig(R.string.switch_265cod_tips)
                .configDevice()
    }

    override fun bindListeners() {
        item_h265.setOnClickListener(this)
        item_h264.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        // Each emission pairs the requested codec with a state, and states other than those
        // handled here are ignored.
        mViewModel.mCodeSwitchData.observe(this, {
            when (it.second) {
                RxViewModel.State.SUCCESS -> {
                    if (it.first == codecH265) {
                        // Posts 2 for h265 and 1 for h264 under tag "mCurrent". This is the same
                        // numbering initData reads from the "mCurrent" extra, so listeners can
                        // hand it back later.
                        RxBus.getDefault().post(2, "mCurrent")
                        item_h265.setChecked(true)
                        item_h264.setChecked(false)
                        item_h265.setState(2)
                    } else {
                        RxBus.getDefault().post(1, "mCurrent")
                        item_h265.setChecked(false)
                        item_h264.setChecked(true)
                        item_h264.setState(2)
                    }
                }
                // Check marks are left untouched, so the previous selection stays shown, and both
                // items get state 2 again.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    item_h265.setState(2)
                    item_h264.setState(2)
                }
                else -> {}
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_encode
    }


    override fun getToolBarTitle(): String {
        return getString(R.string.str_inter)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                // The tv_next button only opens a help article and does not change the codec.
                WebViewManager.getInstance().showArticles(this, WebViewManager.Article.ALEXA_SWITCH_ENCODE)
            }
            R.id.item_h264 -> {
                showCodecConfirmDialog(v as CommonChooseItemView, codecH264)
            }
            R.id.item_h265 -> {
                showCodecConfirmDialog(v as CommonChooseItemView, codecH265)
            }
        }
    }

    private fun showCodecConfirmDialog(view: CommonChooseItemView, codec: String) {
        // Tapping the codec that is already checked does nothing, so no redundant switch request
        // is sent.
        if (view.isChecked) return
        val dialog = CommonCornerDialog(this)
        // The confirm handler below closes the dialog itself, after it has started the request.
        dialog.setDismissAfterRightClick(false)
        val content = if (codec == codecH265) {
            GlobalSwap.instance.resConfig(R.string.switch_265cod_tips2)
                .appendDevice()
                .configDevice()
        } else {
            GlobalSwap.instance.resConfig(R.string.swicth_264cod_tips1).configDevice()
        }
        dialog.setMessage(content)
        dialog.setLeftText(R.string.cancel)
        dialog.setRightText(R.string.confirm)
        dialog.setRightClickListener {
            // State 1 stays until the observer receives a success or error and sets state 2.
            view.setState(1)
            // The request is keyed by serial number, and with no serial number no request is sent.
            deviceBean?.serialNumber?.let {
                mViewModel.undistracted(it, codec)
            }
            dialog.dismiss()
        }
        dialog.setLeftClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

}

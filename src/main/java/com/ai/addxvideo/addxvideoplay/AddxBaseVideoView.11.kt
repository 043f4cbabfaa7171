package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener

/**
 * Base for video views that owns the error/stop overlay. The overlay's child views exist only
 * after initErrorOrStopLayout() has run with an activity set, and every update below goes through
 * safe calls, so before that they do nothing.
 */
abstract class AddxBaseVideoView(context: Context) : FrameLayout(context), ActivityViewCallback, PlayerEventListener, View.OnClickListener, View.OnTouchListener {
    var currentState = STATUS_IDLE

    /**
     * device bean
     */
    var dataSourceBean: DeviceBean? = null

    var isThumbIsAnim = false

    /**
     * tag name
     */
    @JvmField
    protected val logTag: String = ""

    /**
     * url prefix
     */
    protected var downloadUrlPrefix = ""

    var downloadStringBuilder = StringBuilder()

    /**
     *  设备相关
     */
    @JvmField
    protected var recordDensity: Long = 100
    protected var recordOrientation = 0

    /**
     * eventPlayerName
     */
    open var eventPlayerName = ""

    open var fromNotify = false

    open var disableCropFrame = false

    open var defaultThumbRid: Int? = null

    /**
     * view binding
     */
    @JvmField
    protected var viewBinding: ViewDataBinding? = null
    var errorCode = 0
    var errorCodeWhenUserClickForCountly = 0
    var dialog: CustomLayoutDialog? = null
    private var activity: Activity? = null
    private var errorLayout: ViewGroup? = null
    private var freeLicenseLimitView: View? = null
    private var tvErrorTips: TextView? = null
    private var bottomErrorTips: TextView? = null
    private var tvErrorButton: TextView? = null
    private var tvErrorButtonLeft: TextView? = null
    private var tvErrorButtonCenter: View? = null

    /** 分别点击 */
    //分别点击
    private var tvUnderLineErrorBtn: TextView? = null
    private var ivErrorFlag: ImageView? = null
    private var fullScreenBtn: View? = null
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setFullScreenBtn(fullScreenBtn: View?) {
        this.fullScreenBtn = fullScreenBtn
    }

    fun setErrorLayout(errorLayout: ViewGroup?) {
        this.errorLayout = errorLayout
    }

    /**************************tips view *******     */
    fun initErrorOrStopLayout() {
        // Without an activity nothing is inflated and all overlay fields stay null.
        if (activity == null) {
            return
        }
        val layoutInflater = activity!!.window.decorView.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToParent false and added by hand with MATCH_PARENT params. Calling
        // this again adds a second overlay and repoints every field at the new one.
        val childBinding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.layout_video_play_error_stop, this, false)
        errorLayout = childBinding.root as ViewGroup
        val errorParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        errorLayout?.layoutParams = errorParams
        addView(errorLayout)
        errorLayout?.visibility = GONE
        tvErrorTips = errorLayout?.findViewById(R.id.tv_error_tips)
        bottomErrorTips = errorLayout?.findViewById(R.id.bottom_error_tips)
        tvErrorButton = errorLayout?.findViewById(R.id.tv_error_button)
        tvErrorButtonLeft = errorLayout?.findViewById(R.id.tv_error_button_left)
        tvErrorButtonCenter = errorLayout?.findViewById(R.id.tv_error_button_center)
        tvUnderLineErrorBtn = errorLayout?.findViewById(R.id.tv_underline_error_button)
        ivErrorFlag = errorLayout?.findViewById(R.id.iv_error_flag)
        tvErrorButton?.setOnClickListener(this)
        tvErrorButtonLeft?.setOnClickListener(this)
        tvUnderLineErrorBtn?.setOnClickListener(this)
    }

    /**
     * @param errorMsg           提示文字
     * @param buttonVisible      是否显示按钮
     * @param buttonText         button text
     * @param underlineBtnText   按钮text
     * @param underlineBtnOpen   下划线按钮是否打开
     * @param leftBtnText        左边按钮文字
     * @param leftBtnOpen        左边按钮是否打开
     * @param leftBtnBg          左边按钮 背景 drawable
     * @param btnBg              按键背景
     * @param useBottomTips      使用底部提示
     * @param forceShowCenterBtn 为错误图标着色
     */
    fun setErrorInfo(
        errorMsg: Int, mErrorDrawable: Int?, iconVisible: Boolean? = null, buttonText: Int? = null,
        buttonVisible: Boolean? = null, underlineBtnText: Int? = null, underlineBtnOpen: Boolean? = null, textColor: Int? = null,
        leftBtnText: Int? = null, leftBtnOpen: Boolean? = null, leftBtnBg: Drawable? = null, btnBg: Drawable? = null,
        useBottomTips: Boolean = false, forceShowCenterBtn: Boolean = false, @DrawableRes iconBg: Int? = null
    ) {
        if (mErrorDrawable != null) {
            ivErrorFlag?.setImageDrawable(ResourcesCompat.getDrawable(resources, mErrorDrawable, null)?.also {
                if (forceShowCenterBtn) {
                    DrawableCompat.setTint(it, ResourcesCompat.getColor(resources, R.color.theme_color, null))
                }
            })
        }
        if (iconBg != null) {
            ivErrorFlag?.setBackgroundResource(iconBg)
        }
        if (iconVisible != null) {
            ivErrorFlag?.visibility = if (iconVisible) VISIBLE else GONE
        }

        // Every branch except low_power/turned_off dereferences activity with !!, so setActivity
        // must have been given a non-null activity first.
        val errorMessage: String = (
            if (errorMsg == R.string.fireware_need_update_tips) {
                activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId)
            } else if (errorMsg == R.string.forck_update_share) {
                // This branch needs dataSourceBean to be non-null; the !! on needForceOta() throws
                // otherwise.
                if (dataSourceBean?.needForceOta()!!) {
                    activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId) +
                            GlobalSwap.instance.resConfig(R.string.unavailable_before_upgrade)
                            .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                } else {
                    activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId)
                }
            } else if (errorMsg == R.string.low_power || errorMsg == R.string.turned_off) {

                LogUtils.d(logTag,
                    "dataSourceBean?.getOfflineTime()-----errorMsg == R.string.low_power:${errorMsg == R.string.low_power}----getOfflineTime：${dataSourceBean?.offlineTime_2}")
                // offlineTime_2 is in seconds and is scaled to milliseconds for formatting, e.g.
                // 90 becomes 90000. A null time puts an empty string into off_time.
                GlobalSwap.instance.resConfig(errorMsg)
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean)) +
                        '\n' +
                        activity?.getString(R.string.off_time,
                            if (dataSourceBean?.offlineTime_2 == null)
                                ""
                            else TimeUtils
                                .formatYearSecondFriendly(dataSourceBean?.offlineTime_2!!.toLong() * 1000))
            } else if (errorMsg == R.string.camera_sleep || errorMsg == R.string.camera_poor_network_short) {
                GlobalSwap.instance.resConfig(errorMsg)
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
            } else if (errorMsg == R.string.camera_poor_network) {
                // The device category is appended to the text and also passed to configWith.
                val d = GlobalSwap.instance.resConfig(errorMsg)
                    .append(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                d
            } else {
                 GlobalSwap.instance.string(errorMsg, activity!!)
            })!!

        if (useBottomTips) {
            bottomErrorTips?.text = errorMessage
            bottomErrorTips?.visibility = VISIBLE
            tvErrorTips?.visibility = GONE
        } else {
            tvErrorTips?.text = errorMessage
            tvErrorTips?.visibility = VISIBLE
            bottomErrorTips?.visibility = GONE
        }

        // For these two codes the button follows buttonVisible directly. For every other code, a
        // true entry in deviceAlertMap for this serial number hides it anyway.
        if (errorCode == -10010
            || errorCode == -40004) {
            if (buttonVisible != null) {
                tvErrorButton?.visibility = if (buttonVisible) VISIBLE else GONE
            }
        } else {
            // A null buttonVisible leaves the button's current visibility unchanged.
            if (buttonVisible != null && tvErrorButton != null) {
                tvErrorButton?.visibility =
                    if (buttonVisible) (if (deviceAlertMap.get(dataSourceBean?.serialNumber)
                        == true) GONE else VISIBLE) else GONE
            }
        }
        if (buttonText != null) {
            tvErrorButton?.setText(buttonText)
        }
        if (leftBtnText != null) {
            tvErrorButtonLeft?.setText(leftBtnText)
        }
        if (btnBg != null) {
            tvErrorButton?.background = btnBg
        }
        if (leftBtnBg != null) {
            tvErrorButtonLeft?.background = leftBtnBg
        }
        // Unlike the other optional arguments, a null leftBtnOpen does not keep the old state. It
        // hides the left button on every call, including through the short overloads.
        tvErrorButtonLeft?.visibility = if (leftBtnOpen == true)
            if (deviceAlertMap.get(dataSourceBean?.serialNumber) == true) GONE else VISIBLE else GONE

        // Outside KIWIBIT the center view is never touched here. Inside it, it is shown only when
        // neither side button is GONE.
        if (AppFuntionHelper.isKIWIBIT) {
            tvErrorButtonCenter?.visibility = if (tvErrorButton?.visibility == GONE || tvErrorButtonLeft?.visibility == GONE) GONE else VISIBLE
        }
        if (underlineBtnText != null) {
            tvUnderLineErrorBtn?.setText(underlineBtnText)
        }
        // The skip-firmware link is hidden when underlineBtnOpen is false, when the serial number
        // is in deviceAlertMap with any value, when the user ignored the OTA, or when the current
        // user is not the device admin. A null underlineBtnOpen does not hide it.
        if (underlineBtnText != null && underlineBtnText == R.string.firmware_update_skip) {
            tvUnderLineErrorBtn?.run {
                visibility =
                    (if (underlineBtnOpen == false || deviceAlertMap.containsKey(dataSourceBean?.serialNumber) || dataSourceBean?.userIgnoreOta() == true
                        ||
                        !(dataSourceBean?.adminId != null && dataSourceBean?.adminId!!.equals(AccountManager.getInstance()
                            .getUserId()))
                    ) GONE
                            else VISIBLE)
            }
        } else {
            if (underlineBtnOpen != null) {
                tvUnderLineErrorBtn?.visibility = if (underlineBtnOpen) VISIBLE else GONE
            }
        }
        if (textColor != null) {
            tvUnderLineErrorBtn?.setTextColor(resources.getColor(textColor))
        }
        // INVISIBLE rather than GONE, so the full-screen button keeps its layout space while the
        // error is shown.
        fullScreenBtn?.visibility = INVISIBLE
    }

    fun setFreeLicenseLimitView(freeLicenseLimitView: View?) {
        this.freeLicenseLimitView = freeLicenseLimitView
    }

    fun setErrorInfo(errorMsg: Int) {
        // A null drawable leaves the current error icon in place.
        setErrorInfo(errorMsg, null)
    }

    open fun setDefaultErrorInfo() {
        // The cast to Int? selects the main overload with a nullable drawable instead of the
        // @JvmOverloads one taking Int.
        setErrorInfo(R.string.live_stream_error, R.mipmap.live_exception as Int?)
    }

    @JvmOverloads
    open fun setErrorInfo(errorMsg: Int, mErrorDrawable: Int, isShowTip: Boolean = true,
                          isShowBtn: Boolean = true, buttonText: String? = null, action: String? = null) {
        setErrorInfo(errorMsg = errorMsg, mErrorDrawable = mErrorDrawable, iconVisible = true, buttonVisible = isShowBtn)
    }

    @JvmOverloads
    fun setErrorInfo(
        errorMsg: Int, icon: Int?, iconVisible: Boolean?, buttonText: Int?,
        buttonVisible: Boolean? = null, tipButtonText: Int?, underlineBtnOpen: Boolean?, textColor: Int? = null
    ) {
        // leftBtnOpen is null here, so this overload always hides the left button.
        setErrorInfo(textColor = textColor, errorMsg = errorMsg, mErrorDrawable = icon,
            iconVisible = iconVisible, buttonVisible = buttonVisible, buttonText = buttonText,
            underlineBtnText = tipButtonText, underlineBtnOpen = underlineBtnOpen, leftBtnText = null, leftBtnOpen = null, leftBtnBg = null, btnBg = null, useBottomTips = false,
            forceShowCenterBtn = false, iconBg = null
        )
    }

    /**
     * Hides the whole overlay; the child views keep their own visibility for the next time it is
     * shown.
     */
    protected open fun hideAllTips() {
        errorLayout?.visibility = GONE
    }

    protected open fun hideBottomErrorTips() {
        bottomErrorTips?.visibility = GONE
    }

    /**
     * Only ever makes the chosen tip visible; it never hides the other one.
     */
    protected fun showTips(bottomTip: Boolean) {
        if (bottomTip) {
            if (bottomErrorTips != null && bottomErrorTips?.visibility != VISIBLE) {
                bottomErrorTips?.visibility = VISIBLE
            }
        } else {
            if (tvErrorTips != null && tvErrorTips?.visibility != VISIBLE) {
                tvErrorTips?.visibility = VISIBLE
            }
        }
    }

    fun getTvErrorButton(): TextView? {
        return tvErrorButton
    }

    fun getTvErrorButtonLeft(): TextView? {
        return tvErrorButtonLeft
    }

    fun getTvErrorButtonCenter(): View? {
        return tvErrorButtonCenter
    }

    companion object {
        /**
         * Shared by every instance and keyed by serial number. A null serial number finds no
         * entry, so it is treated as not alerted.
         */
        private val deviceAlertMap: HashMap<String, Boolean> = HashMap()
    }
}

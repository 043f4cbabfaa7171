package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.content.Intent
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.ai.addxbase.OrientationSensorListener
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import kotlinx.coroutines.Job
import java.util.LinkedHashMap

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, NetStateChangeHelper.NetStateListener, CameraTitleBar.CameraTitleListener {

    override val isStatusTextColorWhite: Boolean
        get() = false
    override val tabHost: ViewGroup
        get() = deviceSecErrorMsg

    private var errorMsgView: TextView? = null
    private var deviceAdapter: DeviceAdapter? = null
    private var recyclerView: CustomerRecycleView? = null

    private var autoPlaySerialNumber:String? = null
    private var autoPlayEnabled = false
    private lateinit var cacheMap: LinkedHashMap<*, *>
    private var errorMsgShowing:Boolean = false
    private var deferredRunnable: CameraFragmentStepRunnable? = null
    private var mAlarmTipListener: OrientationSensorListener? = null
    private var mContainerView: ViewGroup? = null
    private var errorMsgAnimator: ValueAnimator? = null

    var mNetWorkDialog: CommonCornerDialog? = null

    private var mAlarmStartTime:Long = 0
    private var mAlarmDuration:Long = 0
    /**
     * -1 until setAlarmTipData supplies a type.
     */
    private var mAlarmType:Int = -1
    private var mAlarmSerialNumber: String? = null
    private var mAlarmContent: String? = null

    private lateinit var notDisturbViewViewModel: NotDisturbViewModel

    var showLiveChat:Boolean =true

    private var mCommonPopwindow: CommonPopup.AddDevicePopup? = null

    override val layoutId: Int
        get() = R.layout.fragment_camera

    lateinit var dividerItemDecoration: RecyclerView.ItemDecoration


    /**
     * Volatile so a write from one thread is seen at once by reads on another.
     */
    @Volatile
    private var changeModeEnable:Boolean=false

    fun setChangeModeEnable(enable: Boolean) {
        this.changeModeEnable = enable
    }

    fun isAutoPlayingLive(): Boolean {
        return autoPlayEnabled
    }

    /***
     * @param snNo 摄像机的sn号
     * */
    fun startAutoLiving(snNo: String?,autoEnterFullPageLive:Boolean){
        LogUtils.d(tag,"startAutoLiving snNo=$snNo,doAlarm=$autoEnterFullPageLive")
        // The serial number is stored before the refresh runs.
        autoPlaySerialNumber = snNo
        refreshDataWithoutAnim()
    }


    var commonPopwindow: CommonPopup.AddDevicePopup?
        get() {
            return mCommonPopwindow
        }
        set(value) {
            mCommonPopwindow = value
        }

    var launch: Job? = null

    fun setNotDisturb(type: Int){
        notDisturbViewViewModel.setNotDisturb(type)
    }

    fun setScreenOriListener(){
        // The listener is created only once; later calls keep the existing one.
        if (mAlarmTipListener == null){
            mAlarmTipListener = object : OrientationSensorListener {
                override fun landscapeReverseScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----landscapeReverseScreen")
                    // Rotation is applied only while the fragment is resumed and auto-play is off.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            // The first flag is true for both landscape directions; the second
                            // marks the reversed one.
                            deviceAdapter?.changeVideoScreen(true, true)
                        }
                    }
                }
                override fun landscapeScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----landscapeScreen")
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            deviceAdapter?.changeVideoScreen(true, false)
                        }
                    }
                }

                override fun portraitScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----portraitScreen")
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            deviceAdapter?.changeVideoScreen(false, false)
                        }
                    }
                }
            }
        }
    }

    fun raiseVolume(){
        deviceAdapter?.adjustVolume(true)
    }

    fun checkShowApEntryOrNot(){
    }

    fun stopAllPlayer(){
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
    }

    fun refreshDataWithAnim() {
        LogUtils.d(tag,"refreshDataWithAnim---------------------------")
        // Cancel any step still queued from an earlier call, so only one
        // CameraFragmentStepRunnable is ever pending and rapid refreshes don't stack.
        if (deferredRunnable != null) {
            recyclerView!!.removeCallbacks(deferredRunnable)
        }
        recyclerView!!.onRefreshCompleteNoAnim()
        deferredRunnable = CameraFragmentStepRunnable(this,1)
        // Posting runs step 1 on a later pass of the main looper, not inside this call.
        recyclerView!!.post(deferredRunnable)
    }

    fun setAlarmTipData(
        mAlarmType: Int,
        mAlarmStartTime: Long,
        mAlarmDuration: Long,
        mAlarmSerialNumber: String?,
        mAlarmContent: String?,
    ) {
        this.mAlarmType = mAlarmType
        this.mAlarmStartTime = mAlarmStartTime
        this.mAlarmDuration = mAlarmDuration
        this.mAlarmSerialNumber = mAlarmSerialNumber
        this.mAlarmContent = mAlarmContent
    }

    fun showNetWorkDialog() {
        if (mNetWorkDialog == null) {
            mNetWorkDialog = CommonCornerDialog(requireContext()).setRightClickListener {
                context?.startActivity(Intent(Settings.ACTION_SETTINGS).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }.setLeftText(R.string.no).setRightText(R.string.yes).setMessage(R.string.wlan_enable_play)
            // Touching outside won't dismiss it, so the user has to pick no or yes.
            mNetWorkDialog?.setCanceledOnTouchOutside(false)
        }
        // The dialog is created once and reused; showing it again while visible is skipped to
        // avoid stacking it.
        if (!mNetWorkDialog?.isShowing!!) {
            mNetWorkDialog?.show()
        }
    }

    fun showErrorMsg(@StringRes strId: Int) {
        errorMsgView!!.setText(strId)
        // The text above is replaced on every call, but the slide-in runs only once; later calls
        // while showing just swap the message.
        if(errorMsgShowing){
            return
        }
        errorMsgShowing = true
        val measuredHeight = DensityUtils.dp2px(50f)
        LogUtils.d(tag,"showErrorMsg  measuredHeight = $measuredHeight")
        // Built once and reused: slides the container from 0 to 50dp down over 300 ms, e.g. 150 px
        // on a 3x-density screen.
        if (errorMsgAnimator == null) {
            errorMsgAnimator = ValueAnimator.ofFloat(0f, measuredHeight.toFloat())
            errorMsgAnimator?.apply {
                duration = 300
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    validateOperator {
                        mContainerView?.translationY = animatedValue
                    }
                }
            }
        }
        errorMsgAnimator?.run {
            // Starting again while running would restart the slide from 0, so a running animation
            // is left alone.
            if (!isRunning) {
                LogUtils.e(tag, "showErrorMsg start")
                start()
            }
        }
        // Reached only on the call that first shows the message, not on later text updates.
        accountViewModel.checkNetworkConnection()
    }

    override fun onStartStreaming() {
    }

    override fun onStopStreaming() {
    }

    override fun onFinishStreaming() {
    }
}

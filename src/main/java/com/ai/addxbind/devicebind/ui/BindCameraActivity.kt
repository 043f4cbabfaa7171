/*
 * Runs a device-discovery page that moves one set of views between several ConstraintSet layouts:
 * Bluetooth searching, searched list, timed-out list, a QR/ding-dong guide and a no-permission
 * variant, with animated transitions between them. Devices reported by the BindPageController
 * discovery listener collect in one de-duplicated list, which feeds a RecyclerView adapter and an
 * optional found-device dialog. Choosing a device hands it to the bind flow and subscribes to
 * Flutter events from a Wi-Fi list page, and those events then drive the connect, delete and help
 * actions. A looping ding sound, Bluetooth state broadcasts and network changes also alter the
 * page. Every layout change goes through applySceneSet before its applyTo, so currentSet and page
 * tracking match what is on screen, and onStop resets the found devices and the search visuals for
 * the next start.
 */
package com.ai.addxbind.devicebind.ui

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindDiscoverAdapter
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BlueToothAdapter
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.utils.FlutterBoostUtils
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover
import sim.permission.PermissionChecker
import app.settings.AppPreferences

class BindCameraActivity : BaseToolBarActivity(), NetStateChangeHelper.NetStateListener {

    val TAG = javaClass.simpleName

    /**
     * Resolved on first use, so the click listener is attached only once; the banner then opens
     * the system network settings whenever onStart or onNetDisconnected makes it visible.
     */
    private val netTipViewLazy by lazy {
        findViewById<LinearLayout>(R.id.net_tip).apply {
            setOnClickListener {
                NetworkUtils.startNetSettingIntent(context)
            }
        }
    }

    /**
     * The found-device dialog while it is open, or null. discoverListener appends new devices to
     * it live, onDiscoverDialogDismiss clears it and onStop dismisses it.
     */
    private var discoverDialog: BindFindDeviceDialog? = null

    /**
     * Found devices in arrival order, kept free of duplicates by equals in discoverListener. It is
     * passed to the adapter by setNewData and to the dialog builder, and the adapter's notify
     * calls use indices in this list.
     */
    private val discoveredDevices = ArrayList<BindDeviceModel>()
    private lateinit var deviceBindViewModel: DeviceBindViewModel
    /**
     * Set when the search timeout fires. bleSearchedSetLazy reads it only once, while that set is
     * first built, so a later change does not alter the set.
     */
    private var bottomTextShown = false
    /**
     * Built on demand by initMediaPlayer as a looping player and freed by releaseDingPlayer; null
     * means the next play request creates a new one.
     */
    private var dingPlayer: MediaPlayer? = null
    /**
     * Carries the 5-second search timeout. All of its pending callbacks are dropped on any
     * Bluetooth on/off broadcast, in onStop and in onDestroy.
     */
    private val mainHandler2 = Handler(Looper.getMainLooper())
    /**
     * Chooses whether onStart reports the ding-dong page as "power_on_page" (first start) or
     * "back_click" (every later start).
     */
    private var firstEnter = true
    /**
     * Set in onCreate from ChatInfoHelper. It is read only when qrSearchingSetLazy is first built,
     * so it must be known before that set is first used.
     */
    private var isAnimLarge = false

    /**
     * The layout instance last passed to applySceneSet, or null before the first one. Every scene
     * check compares against the lazy set instances, so only those instances are recognized.
     */
    internal var currentSet: ConstraintSet? = null
    /**
     * Remover for the Flutter "ScanWifiListPage" listener. It is replaced on each device selection
     * and removed on connect and in onDestroy, so this field keeps at most one registration alive.
     */
    private var wifiListListener: ListenerRemover? = null

    /**
     * Reported as "end_way" in onStop; the page sets it to "back", "toConnect" or
     * "clickToHaveProblem", and "other" covers exits that set nothing.
     */
    private var endWay = "other"
    /**
     * userSn of the selected device, reported in onStop and then reset to the string "null", which
     * also stands for a missing userSn.
     */
    private var connectDeviceSn = "null"

    /**
     * Tracking ids: the scan pair covers the Bluetooth-search side of the page, the ding-dong pair
     * covers the QR guide side.
     */
    private val scanPageSpm = "bind_device_scan_page"
    private val scanClickSpm = "bind_device_scan_click"
    internal val dingPageSpm = "bind_ding_dong_page"
    private val dingClickSpm = "bind_ding_dong_click"

    companion object {

        /**
         * Reuses the caller's intent, so its extras reach this page, and retargets it at this
         * class while adding the "have_permission" flag.
         */
        fun start(context: Context, intent: Intent, haveBluePermission: Boolean? = false){
            intent.setClass(context, BindCameraActivity::class.java)
            intent.putExtra("have_permission", haveBluePermission)
            context.startActivity(intent)
        }

        /**
         * Nulling the field after release makes the next non-stop updateDingVoice call build a
         * fresh player.
         */
        @JvmStatic
        fun releaseDingPlayer(activity: BindCameraActivity) {
            activity.dingPlayer?.release()
            activity.dingPlayer = null
        }

        /**
         * With stop false, updateDingVoice starts an idle player and stops a playing one, so
         * repeated calls toggle the sound.
         */
        @JvmStatic
        fun playDingVoice(activity: BindCameraActivity) {
            activity.updateDingVoice(false)
        }

        /**
         * Discovery starts first. The listener is then removed before it is added, so repeated
         * calls leave it registered once.
         */
        @JvmStatic
        fun startBleSearch(activity: BindCameraActivity) {
            BindLogger.INSTANCE.d(activity.TAG,"startBleSearchIfNeed")
            BindPageController.get().startDiscoverDevice()
            BindPageController.get().removeDiscoverListener(activity.discoverListener)
            BindPageController.get().addDiscoverListener(activity.discoverListener)
        }

        /**
         * Records the timeout so a searched-list layout built later includes the bottom text. It
         * shows the text now only when one of the three Bluetooth layouts is current; on the QR or
         * no-permission layouts it stays hidden.
         */
        @JvmStatic
        fun onSearchTimeout(activity: BindCameraActivity) {
            activity.bottomTextShown = true
            val set = activity.currentSet
            if (set == activity.getBleSearchingSet() || set == activity.bleSearchedSetLazy
                || set == activity.bleSearchedOverTimeSetLazy
            ) {
                activity.findViewById<LinearLayout>(R.id.bottom_text).visibility = View.VISIBLE
            }
        }

        private fun trackClick(spmB: String,spmC: String,clickType: String){
            BindTrack.bindTrack(SpmEventType.CLK,arrayOf("spmB" to spmB,"spmC" to spmC,"click_type" to clickType))
        }

        @JvmStatic
        fun onFeedbackClick(activity: BindCameraActivity) {
            trackClick(activity.scanPageSpm,activity.scanClickSpm,"feedback_btn")
        }


        /**
         * endWay is set before the next page opens so the onStop report carries this exit reason.
         * The original intent goes along with a "ding_dong_page" source.
         */
        fun onHaveProblemClick(activity: BindCameraActivity) {

            activity.endWay = "clickToHaveProblem"
            BindCameraNextActivity.start(activity,activity.intent,"ding_dong_page")
            trackClick(activity.dingPageSpm,activity.dingClickSpm,"dingdong_help")

        }

        /**
         * A checked heard_voice box goes straight to the cable/Wi-Fi choice page. Otherwise a
         * confirmation dialog appears whose right button uses click listener code 4.
         */
        fun onNextClick(activity: BindCameraActivity) {
            trackClick(activity.dingPageSpm,activity.dingClickSpm,"next_btn")
            if (activity.findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
                activity.jumpToWifiBindPage()
            } else {
                val dialog = CommonCornerDialog(activity).setMessage(R.string.bind_device_guide_confirm).setRightClickListener(
                    BindCameraClickListener(activity, 4)
                )
                dialog.show()
            }
        }

        /**
         * The ding-dong report runs before the scene change, so it is judged by the layout being
         * left. It is sent only if that layout was the QR or no-permission one.
         */
        fun onManualAddClick(activity: BindCameraActivity) {
            activity.reportDingDongPage("manual_add_device")
            trackClick(activity.scanPageSpm,activity.scanClickSpm,"manual_add_device")
            activity.changeToNormalScene(true)
            activity.findViewById<LinearLayout>(R.id.bottom_text).visibility = View.GONE
        }

        /**
         * The dialog gets the live device list and is stored so discoverListener can push later
         * results into it. show() may yield null, which leaves discoverDialog null.
         */
        fun onSearchedDeviceClick(activity: BindCameraActivity) {
            BindTrack.bindTrack(SpmEventType.CLK,arrayOf("spmB" to activity.dingPageSpm,"spmC" to "bind_top_search_result"))
            val dialog = BindFindDeviceDialog.Builder(activity).setData(activity.discoveredDevices)
                .itemClick(BindFindDeviceItemClickListener(activity)).show()
            activity.discoverDialog = dialog
            dialog?.setOnDismissListener(BindDialogDismissListener(activity, 1))
            BindTrack.bindTrack(SpmEventType.EXP,arrayOf("spmB" to activity.dingPageSpm,"spmC" to "bind_top_search_result_dialog"))
        }

        /**
         * Dropping the reference stops discoverListener from adding devices to a dialog that has
         * closed.
         */
        fun onDiscoverDialogDismiss(activity: BindCameraActivity) {
            activity.discoverDialog = null
        }

        /** The found-device dialog went away. */
        fun stopBindCamera(activity: BindCameraActivity) = onDiscoverDialogDismiss(activity)

        /**
         * position is the adapter row. `!!` throws if that entry is null, and the device is
         * selected, which starts the bind flow, before the tracking calls.
         */
        fun onBleItemClick(activity: BindCameraActivity, position: Int) {
            val model = activity.getBleAdapter().data[position]!!
            activity.onDeviceSelected(model)
            BindTrack.TrackEventBuilder("search_result_click").with("sn", model.userSn).report()
            BindTrack.bindTrack(SpmEventType.EXP,arrayOf(
                "spmB" to activity.scanPageSpm,
                "spmC" to "bind_search_result",
                "spmD" to "bind_search_result_click",
                "sn" to model.serialNumber
            ))
        }

    }


    /**
     * Starts the search only when BLE scan permission is already granted; without it nothing
     * happens and no permission is requested.
     */
    internal fun startBleSearchIfNeed(){
        runWithBlePermission(FullscreenClickListener(this, 1))
    }

    /**
     * Reacts to a new result according to the current layout: the first result while searching
     * fills the list and animates to the searched layout; the two list layouts only update the
     * list; the QR layout updates the list and shows the found-device icon; the no-permission
     * layout only shows the icon; any other state, including null, does nothing.
     */
    private fun onSearchedNewData(data: List<BindDeviceModel>){

        // currentSet is updated first so scene checks during the animation already see the
        // searched layout. The list fades in over 500 ms while the layout change animates over 800
        // ms.
        fun changeToBleSearchedScene(){

            applySceneSet(currentSet, bleSearchedSetLazy)

            findViewById<BaseRecycleView>(R.id.blue_list).animate().alpha(1f).setDuration(500L).start()
            findViewById<TextView>(R.id.title_text).setText(R.string.bt_select_device)

            // beginDelayedTransition has to come before applyTo so it records the start state; the
            // listener runs extra work when the change finishes.
            TransitionManager.beginDelayedTransition(findViewById(R.id.scene_2_root)
                , AutoTransition().apply {
                    duration = 800
                    addListener(ChangeToBleSearchedSceneListener(this@BindCameraActivity))
                })

            bleSearchedSetLazy.applyTo(findViewById(R.id.scene_2_root))
        }

        when(currentSet){
            getBleSearchingSet() -> {
                updateBleDeviceList(data)
                changeToBleSearchedScene()
            }
            bleSearchedSetLazy -> {
                updateBleDeviceList(data)
            }
            bleSearchedOverTimeSetLazy -> {
                updateBleDeviceList(data)
            }
            getQrSearchingSet() -> {
                updateBleDeviceList(data)
                showSearchedDeviceIfNeed()
            }
            getNormalNoPermissionSet() -> {
                showSearchedDeviceIfNeed()
            }
        }


    }

    /**
     * Swaps in the small theme-colored Lottie and replays it. It runs only after a QR transition
     * that did not start from the Bluetooth layouts.
     */
    private fun changeSearchingAnimToSmall(){
        findViewById<LottieAnimationView>(R.id.searching_anim).setAnimationFromJson(
            with(GlobalSwap) { R.raw.blue_connecting_small.lottieFilePlaceholderToThemeColor(this@BindCameraActivity) }, null)
        findViewById<LottieAnimationView>(R.id.searching_anim).playAnimation()
    }

    /**
     * Jumps to the no-permission layout without a transition and hides the bottom text directly.
     */
    private fun showNoPermissionScene(){
        applySceneSet(currentSet, normalNoPermissionSetLazy)
        normalNoPermissionSetLazy.applyTo(findViewById(R.id.scene_2_root))
        findViewById<LinearLayout>(R.id.bottom_text).visibility = View.GONE
    }

    /**
     * True only for the QR layout or the no-permission layout, compared by reference; this splits
     * the page into its ding-dong side and its Bluetooth side for tracking.
     */
    private fun isBleOrNoPermissionSet(set: ConstraintSet?): Boolean{
        return set === qrSearchingSetLazy || set === normalNoPermissionSetLazy
    }

    /**
     * Records the new layout and reports side changes. It must precede the matching applyTo. For
     * example, QR to Bluetooth searching reports "back_click", null to Bluetooth searching reports
     * "power_on_page", and Bluetooth to QR reports nothing. Reports are sent only while isStarted
     * is true.
     */
    private fun applySceneSet(oldSet: ConstraintSet?, newSet: ConstraintSet?){
        // while searching, show the bottom text after 5 seconds
        if (newSet === getBleSearchingSet()) {
            // Removing first keeps a single pending timeout, so re-entering the searching layout
            // restarts the 5 s count instead of stacking runs.
            mainHandler2.removeCallbacks(searchTimeoutRunnable)
            mainHandler2.postDelayed(searchTimeoutRunnable, 5000)
        }
        if(isStarted){
            if(oldSet == null){
                if(!isBleOrNoPermissionSet(newSet)){
                    BindTrack.reportPage(this,"page_device_scan_view","power_on_page")
                }
            }else {
                // Despite its name, this holds whether the new layout is on the ding-dong side; a
                // report is made only when the side changes and the new side is Bluetooth.
                val oldIsBle = isBleOrNoPermissionSet(newSet)
                if (isBleOrNoPermissionSet(oldSet) != oldIsBle){
                    if(!oldIsBle){
                        BindTrack.reportPage(this,"page_device_scan_view","back_click")
                    }
                }
            }
        }
        currentSet = newSet
    }

    /**
     * Moves to the QR layout. transitioning stays true until the transition ends or is cancelled;
     * meanwhile showSearchedDeviceIfNeed does nothing, and it reruns afterwards so devices found
     * mid-animation still appear. fromBle selects ChangeToNormalSceneTransition for the animation;
     * otherwise it uses ChangeTransform plus ChangeBounds.
     */
    fun changeToNormalScene(fromBle: Boolean) {
        applySceneSet(currentSet, qrSearchingSetLazy)
        transitioning = true
        TransitionManager.beginDelayedTransition(findViewById(R.id.scene_2_root),
            TransitionSet().apply {
                if (fromBle) {
                    addTransition(
                        ChangeToNormalSceneTransition()
                            .addTarget(R.id.searching_anim)
                            .apply {
                                duration = 800
                            })
                } else {
                    addTransition(ChangeTransform().apply {
                        duration = 800;
                        addTarget(R.id.searching_anim)
                    })
                    addTransition(ChangeBounds().apply {
                        duration = 800;
                        addTarget(R.id.searching_anim)
                    })
                }

                // root_normal fades in over 500 ms after a 100 ms delay while sliding over 800 ms,
                // and the list, title and bottom text fade out over 300 ms.
                addTransition(Fade().apply {
                    duration = 500;
                    addTarget(R.id.root_normal)
                    startDelay = 100
                })

                addTransition(Fade().apply {
                    duration = 300;
                    addTarget(R.id.blue_list)
                    addTarget(R.id.title_text)
                    addTarget(R.id.bottom_text)
                })

                addTransition(Slide().apply {
                    duration = 800;
                    addTarget(R.id.root_normal)
                })

                addListener(object : TransitionListenerAdapter() {
                    // The ding-dong page view is tracked only when the transition completes, not
                    // when it is cancelled.
                    override fun onTransitionEnd(transition: Transition) {
                        transitioning = false
                        if (!fromBle) {
                            changeSearchingAnimToSmall()
                        }
                        showSearchedDeviceIfNeed()
                        BindTrack.bindTrack(SpmEventType.PV,
                            arrayOf("spmB" to dingPageSpm))
                    }

                    override fun onTransitionCancel(transition: Transition) {
                        transitioning = false
                        showSearchedDeviceIfNeed()
                    }
                })
            })

        // Applied after beginDelayedTransition so the constraint change is animated.
        qrSearchingSetLazy.applyTo(findViewById(R.id.scene_2_root))

        findViewById<LinearLayout>(R.id.bottom_text).visibility = View.GONE
    }

    /**
     * Baseline layout, cloned from the live scene_2_root on first access after the large Lottie is
     * loaded. Every other set clones this one directly or indirectly, so whatever constraints the
     * root has at that moment become the baseline for all of them.
     */
    private val bleSearchingSetLazy by lazy {
        ConstraintSet().apply {
            findViewById<LottieAnimationView>(R.id.searching_anim).setAnimationFromJson(
                with(GlobalSwap) { R.raw.blue_connecting.lottieFilePlaceholderToThemeColor(this@BindCameraActivity) }, null
            );
            clone(findViewById<ConstraintLayout>(R.id.scene_2_root))
        }
    }

    /**
     * The searching layout with the list fully visible and the animation shrunk to an 80 dp
     * square, anchored above bottom_text instead of the top.
     */
    private val bleSearchedSetLazy by lazy {
        ConstraintSet().apply {
            clone(getBleSearchingSet())
            if (bottomTextShown) {
                setVisibility(R.id.bottom_text, View.VISIBLE)
            }
            val animWidth = DensityUtils.dp2px(80f);
            setAlpha(R.id.blue_list, 1f)
            constrainWidth(R.id.searching_anim, animWidth)
            constrainHeight(R.id.searching_anim, animWidth)
            connect(R.id.searching_anim, ConstraintSet.BOTTOM, R.id.bottom_text, ConstraintSet.TOP)
            clear(R.id.searching_anim, ConstraintSet.TOP)
        }
    }

    /**
     * Same as the searched layout, but the bottom text is always visible, whatever bottomTextShown
     * held.
     */
    private val bleSearchedOverTimeSetLazy by lazy {
        ConstraintSet().apply {
            clone(bleSearchedSetLazy)
            setVisibility(R.id.bottom_text, View.VISIBLE)
        }
    }

    /**
     * Hides the title and list, shows root_normal, and pins a 56 dp animation to the top-right.
     * clear(id) removes all its old constraints first; the end margin is 60 dp when isAnimLarge is
     * true, otherwise 10 dp.
     */
    private val qrSearchingSetLazy: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(getBleSearchingSet())

            setVisibility(R.id.title_text, View.INVISIBLE)
            setVisibility(R.id.root_normal, View.VISIBLE)
            setVisibility(R.id.blue_list, View.INVISIBLE)
            clear(R.id.searching_anim)
            connect(
                R.id.searching_anim,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                DensityUtils.dp2px(if (isAnimLarge) 60.0f else 10.0f)
            )
            connect(R.id.searching_anim, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            val animWidth = DensityUtils.dp2px(56.0f);
            constrainWidth(R.id.searching_anim, animWidth)
            constrainHeight(R.id.searching_anim, animWidth)
        }
    }

    /**
     * The QR layout with the searching animation hidden, used while Bluetooth is off or scan
     * permission is missing.
     */
    internal val normalNoPermissionSetLazy by lazy {
        ConstraintSet().apply {
            clone(qrSearchingSetLazy)
            setVisibility(R.id.searching_anim, View.INVISIBLE)
        }
    }

    /**
     * New devices, judged by equals, are appended, shown according to the current layout, tracked
     * and pushed into any open dialog. A repeat of a known device only refreshes its existing row.
     * Errors are ignored.
     */
    private val discoverListener = object : BindDiscoverAdapter() {
        override fun onDiscoverDevice(model: BindDeviceModel) {

            if (!discoveredDevices.contains(model)) {
                discoveredDevices.add(model)
                BindLogger.INSTANCE.d(TAG,"BlueStateListener : $model ${discoveredDevices.size}")
                onSearchedNewData(discoveredDevices)
                BindTrack.reportDev(
                    "search_result_show",
                    "true",
                    model.toString(),
                    this@BindCameraActivity
                )
                discoverDialog?.addData(model)
                BindTrack.bindTrack(SpmEventType.EXP,arrayOf("spmB" to scanPageSpm,"spmC" to "bind_search_result"))
            } else {
                getBleAdapter().notifyItemChanged(discoveredDevices.indexOf(model))
            }
        }

        override fun onDiscoverError(errorCode: Int, message: String) {
        }
    }

    /**
     * Posted 5 seconds after entering the searching layout. Keeping one instance lets
     * removeCallbacks cancel the pending post.
     */
    private val searchTimeoutRunnable = FullscreenClickListener(this, 2)

    private fun getBleSearchingSet(): ConstraintSet {
        return bleSearchingSetLazy
    }

    /**
     * Created on first getBleAdapter call; onStop calls that getter, so it may be created there
     * even if no device was found.
     */
    private val bleAdapterLazy by lazy(BleAdapterInitializer)

    private fun getBleAdapter(): BlueToothAdapter {
        return bleAdapterLazy
    }

    private fun getQrSearchingSet(): ConstraintSet {
        return qrSearchingSetLazy
    }

    /**
     * Runs the task at once only when BLE scan permission is granted; otherwise it silently skips
     * it.
     */
    private fun runWithBlePermission(runnable: Runnable) {
        if (PermissionUtils.isBleScanPermissionOk(this)) {
            BindLogger.INSTANCE.d(TAG,"onPermissionOk  XXX")
            runnable.run()
        }
    }

    fun getNormalNoPermissionSet(): ConstraintSet {
        return normalNoPermissionSetLazy
    }


    /**
     * True while changeToNormalScene's transition runs, which holds off the found-device icon
     * until it ends or is cancelled.
     */
    private var transitioning = false

    /**
     * Records the exit reason and the SN, with the string "null" when userSn is missing. It
     * re-registers the Flutter listener so only one from this page stays active, and stores the
     * model where the "scanWifiList" event reads it back before the bind flow starts.
     */
    fun onDeviceSelected(deviceModel: BindDeviceModel) {
        endWay = "toConnect"
        connectDeviceSn = deviceModel.userSn ?: "null"
        wifiListListener?.remove()
        wifiListListener = FlutterBoost.instance().addEventListener("ScanWifiListPage", wifiEventHandler)
        BindPageController.get().setBindModel(deviceModel)
        BindHelper.jumpToBindFlow(
            this,
            deviceModel,
            deviceBindViewModel
        )
    }

    /**
     * The first call installs the adapter, its click listener (code 1), a layout manager and the
     * shared device list. Later calls only signal an insert and scroll, relying on
     * discoveredDevices already holding the new model; the data argument is used only for logging.
     */
    private fun updateBleDeviceList(data: List<BindDeviceModel>) {
        if (findViewById<BaseRecycleView>(R.id.blue_list).adapter == null) {
            BindLogger.INSTANCE.d(TAG,"onSearchDataInBlePage init : ${data.size}")
            findViewById<BaseRecycleView>(R.id.blue_list).adapter = getBleAdapter()
            getBleAdapter().setOnItemClickListener(
                BindDeviceItemClickListener(
                    1,
                    this
                )
            )
            findViewById<BaseRecycleView>(R.id.blue_list).layoutManager =
                LinearLayoutManager(this)
            getBleAdapter().setNewData(discoveredDevices)
        } else {
            BindLogger.INSTANCE.d(TAG,"onSearchDataInBlePage newData")
            getBleAdapter().notifyItemInserted(discoveredDevices.size)
            findViewById<BaseRecycleView>(R.id.blue_list).smoothScrollToPosition(discoveredDevices.size)
        }
    }

    /**
     * Acts only on the ding-dong side, with at least one device, and not mid-transition. It swaps
     * the searching animation for the found-device icon and bubble over 800 ms, and a call skipped
     * during a transition is repeated at its end.
     */
    private fun showSearchedDeviceIfNeed() {
        if (currentSet === getQrSearchingSet() || currentSet === getNormalNoPermissionSet()) {
            if (discoveredDevices.isNotEmpty() && !transitioning) {
                TransitionManager.beginDelayedTransition(findViewById(R.id.scene_2_root), AutoTransition().apply {
                    duration = 800
                })
                findViewById<ImageView>(R.id.searched_device).visibility = View.VISIBLE
                findViewById<TextView>(R.id.searched_device_pop).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.searching_anim).visibility = View.INVISIBLE
                BindTrack.bindTrack(SpmEventType.EXP,arrayOf("spmB" to dingPageSpm,"spmC" to "bind_top_search_result"))
            }
        }
    }

    /**
     * Does nothing before the first layout is set or while on the Bluetooth side.
     */
    private fun reportDingDongPage(action: String) {
        val set = currentSet ?: return
        if (isBleOrNoPermissionSet(set)) {
            BindTrack.reportPage(this,"page_ding_dong_view",action)
        }
    }


    /**
     * Kept in a field so the same listener instance is registered each time a device is selected.
     */
    private val wifiEventHandler = EventListener { key, args -> onFlutterEvent(key, args) }


    /**
     * With titleChange true, the change back from the QR layout is animated and the title fades in
     * after a 300 ms delay; otherwise the layout changes at once. Both paths record the layout,
     * which arms the timeout, and reset the title.
     */
    fun changeToSearchingSet(titleChange: Boolean = false) {

        if (titleChange) {
            TransitionManager.beginDelayedTransition(
                findViewById(R.id.scene_2_root), TransitionSet()
                    .addTransition(ChangeTransform().setDuration(800).addTarget(R.id.searching_anim))
                    .addTransition(ChangeBounds().setDuration(800).addTarget(R.id.searching_anim))
                    .addTransition(Fade().setDuration(500).addTarget(R.id.root_normal).setStartDelay(100))
                    .addTransition(Fade().setDuration(300).addTarget(R.id.blue_list).addTarget(R.id.bottom_text))
                    .addTransition(Fade().setDuration(300).addTarget(R.id.title_text).setStartDelay(300))
                    .addTransition(Slide().setDuration(800).addTarget(R.id.root_normal))
            )
        }

        applySceneSet(currentSet, getBleSearchingSet())

        findViewById<TextView>(R.id.title_text).setText(R.string.bt_searching_device)

        getBleSearchingSet().applyTo(findViewById(R.id.scene_2_root))
    }


    fun isFirstEnter(): Boolean {
        return firstEnter
    }

    /**
     * INVISIBLE hides the banner but keeps its space in the layout.
     */
    override fun onNetConnected(netType: Int) {
        netTipViewLazy.visibility = View.INVISIBLE
    }

    override fun onNetDisconnected() {
        netTipViewLazy.visibility = View.VISIBLE
    }

    /**
     * Set in onRestart and exposed only through the accessors below.
     */
    private var restarted = false

    fun setFirstEnter(firstEnter: Boolean) {
        this.firstEnter = firstEnter
    }

    fun isRestarted(): Boolean {
        return restarted
    }

    fun setRestarted(restarted: Boolean) {
        this.restarted = restarted
    }
    /**
     * Set in each onResume; onPause reports the milliseconds elapsed since then.
     */
    private var startTime = 0L

    /**
     * stop true stops an existing player and never creates one. stop false creates a player if
     * needed, then starts it when idle or stops it when playing. While playing the voice icon
     * animates from frame 1; when stopped it shows frame 0. The icon's drawable must be an
     * AnimationDrawable, because the cast would throw for any other drawable type.
     */
    private fun updateDingVoice(stop: Boolean) {
        if (dingPlayer == null && !stop) {
            initMediaPlayer()
        }
        val player = dingPlayer
        if (player != null) {
            if (!player.isPlaying && !stop) {
                // A failing prepare is ignored and start is still called.
                try {
                    player.prepare()
                } catch (e: Exception) {
                }

                player.start()
                val drawable = findViewById<ImageView>(R.id.voice_icon).drawable
                if (drawable != null) {
                    val anim = drawable as AnimationDrawable
                    anim.selectDrawable(1)
                    anim.start()
                }
            } else {
                player.stop()
                val drawable = findViewById<ImageView>(R.id.voice_icon).drawable
                if (drawable != null) {
                    val anim = drawable as AnimationDrawable
                    anim.stop()
                    anim.selectDrawable(0)
                }
            }
        }
    }


    /**
     * Tracks a back action. In the QR layout with devices found, it hides the found-device icon
     * and animates to the timed-out list layout; with no devices, it reloads the large Lottie and
     * animates back to searching. In both cases it returns true. From any other layout it opens
     * AddDevice1Activity and returns false.
     */
    override fun isPaymentFreeActivity() : Boolean {
        endWay = "back"
        trackClick(scanPageSpm,scanClickSpm,"back_btn")
        if (currentSet == getQrSearchingSet()) {
            if (discoveredDevices.isNotEmpty()) {

                findViewById<TextView>(R.id.searched_device_pop).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.searched_device).visibility = View.INVISIBLE

                applySceneSet(currentSet, bleSearchedOverTimeSetLazy)

                BindLogger.INSTANCE.d(TAG,"changeToBleOverTimeScene")

                TransitionManager.beginDelayedTransition(findViewById(R.id.scene_2_root),
                    TransitionSet().apply {
                        addTransition(Fade().setDuration(400).setStartDelay(400))
                        addTransition(Slide())
                        duration = 800
                    })

                bleSearchedOverTimeSetLazy.applyTo(findViewById(R.id.scene_2_root))
            } else {
                findViewById<LottieAnimationView>(R.id.searching_anim).setAnimationFromJson(
                    with(GlobalSwap) { R.raw.blue_connecting.lottieFilePlaceholderToThemeColor(this@BindCameraActivity) }, null
                );
                findViewById<LottieAnimationView>(R.id.searching_anim).playAnimation()
                changeToSearchingSet(true)
            }
            return true
        } else {
            AddDevice1Activity.start(this)
            return false
        }
    }


    override fun onRestart() {
        super.onRestart()
        restarted = true
    }

    /**
     * Each resume resets the bind type to WIFI_UNKNOWN, starts the visit timer and sends a page
     * view.
     */
    override fun onResume() {
        super.onResume()
        ADDXBind.bindType = ADDXBind.BindType.WIFI_UNKNOWN
        startTime = System.currentTimeMillis()
        BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to scanPageSpm))

    }

    /**
     * Dispatches on the map's "eventType" value; an unknown or missing type is only logged.
     */
    fun onFlutterEvent(key: String, map: Map<String, Any>) {

        fun toFeedBack(){
            FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(context, Question.BINDING, "BIND")
        }

        when (map["eventType"]) {
            "scanWifiList" -> {

                val bindModel = BindPageController.get().mBindModel
                // Returns only when the identifier is an empty string. A null model or identifier
                // goes on, and toString() then passes the text "null".
                if(bindModel?.bleIdentifier?.length == 0) return
                BindCore.getInstance().getScanedWifiListOverA4xBle(bindModel?.bleIdentifier.toString(),bindModel?.userSn.toString(),FlutterBoostUtils.ScanWifiListListener())

            }

            "pushToBindConnect" -> {
                wifiListListener?.remove()

                val ssid = map["ssid"] as? String
                val password = map["password"] as? String
                // shouldSave arrives as a string: "0" gives 0, which turns saving off and deletes
                // the entry; a missing or non-numeric value falls back to 1.
                val shouldSave = (map["shouldSave"] as? String)?.toIntOrNull() ?: 1

                BindLogger.INSTANCE.i(TAG,"pushToBindConnect -> ssid: $ssid, shouldSave: $shouldSave")
                // The intent is built against FlutterBoost's current activity, and that same
                // activity starts it, so the result page opens on top of the Flutter page.
                val intent = Intent(FlutterBoost.instance().currentActivity(), ConnResultActivity::class.java)
                intent.putExtra("SSID", ssid)
                intent.putExtra("PASSWORD", password)

                AppPreferences.getInstance(this).setShouldSaveWifi(shouldSave != 0)

                if (shouldSave == 0 && !ssid.isNullOrEmpty()) {
                    BindLogger.INSTANCE.i(TAG,"pushToBindConnect -> remove saved wifi for ssid: $ssid")

                    AppPreferences.getInstance(MyApp.getInstance()).saveOrDeleteWifi(WiFiBean().apply {
                        this.ssid = ssid
                        this.password = password
                    },true)
                }

                FlutterBoost.instance().currentActivity().startActivity(intent)
            }

            "deleteWifiInfo" -> {
                AppPreferences.getInstance(MyApp.getInstance()).saveOrDeleteWifi(WiFiBean().apply {
                    this.ssid = map["ssid"] as? String
                    this.password = map["password"] as? String
                },true)
            }

            "toConnectAnotherNetwork" -> {
                // The bind type becomes BLUETOOTH before the network chooser opens.
                ADDXBind.bindType = ADDXBind.BindType.BLUETOOTH
                val intent = Intent(FlutterBoost.instance().currentActivity(), ChooseWifiActivity::class.java)
                FlutterBoost.instance().currentActivity().startActivity(intent)
            }

            "toFeedBack" -> {
                toFeedBack()
            }

            "toSaveWifiInfoPage" -> {
                // Opens a help article whose id depends on an app-variant check.
                WebViewManager.getInstance().showArticles(
                    this,
                    if(AppFuntionHelper.isKIWIBIT()) 30304806549915L else 360058327333L
                )
            }

            else -> {
                BindLogger.INSTANCE.d(TAG,"Error: onFlutter listener eventType not find; Is $map[\"eventType\"]")
            }
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getLayoutId2(): Int{
        return R.layout.activity_add_device_2
    }

    /**
     * isAnimLarge is set first, before any scene set can be built. Views get numbered click
     * listeners, and the Bluetooth receiver and network listener registered here are removed in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAnimLarge = ChatInfoHelper.setChatInfoIfNeed(myToolBar,"ding_dong", FullscreenClickListener(this, 3))

        BindCheckManager.get().initBindCheckIfNeed(BindCameraActivity::class.java.name)

        ViewModelUtils.get(DeviceBindViewModel::class.java, BindCameraActivity@ this).queryBindCode(this)

        deviceBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, BindCameraActivity@ this)

        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener(BindPageCheckListener(
            this, 2
        ))

        findViewById<TextView>(R.id.heard_scan_qr).setOnClickListener(BindCameraClickListener(
            this, 5
        ))

        // One listener serves both the found-device icon and its bubble.
        val discoOnReselection = BindCameraClickListener(this, 6)

        findViewById<ImageView>(R.id.searched_device).setOnClickListener(discoOnReselection)

        findViewById<TextView>(R.id.searched_device_pop).setOnClickListener(discoOnReselection)

        findViewById<ImageView>(R.id.voice_icon).setOnClickListener(BindCameraClickListener(
            this, 7
        ))

        findViewById<LinearLayout>(R.id.bottom_text).setOnClickListener(BindCameraClickListener(
            this, 1
        ))

        findViewById<TextView>(R.id.have_problem).setOnClickListener(BindCameraClickListener(
            this, 2
        ))
        findViewById<TextView>(R.id.tv_next).setOnClickListener(BindCameraClickListener(
            this, 3
        ))

        // Loads the scan animation through a "res" URI built from the resource id and plays it
        // automatically.
        findViewById<SimpleDraweeView>(R.id.camera_voice).setController(Fresco.newDraweeControllerBuilder()
            .setUri(
                Uri.Builder()
                    .scheme("res")
                    .path("${R.mipmap.scan_code}")
                    .build()
            ).setAutoPlayAnimations(true)
            .build());

        registerReceiver(stateChangeReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        NetStateChangeHelper.getInstance().addListener(this)
    }

    /**
     * An EXTRA_STATE missing from the broadcast reads as 0, which matches neither branch and is
     * only logged. Both branches drop pending timeouts first.
     */
    private val stateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)

            when (state) {
                // Bluetooth off shows the no-permission layout and stops discovery.
                BluetoothAdapter.STATE_OFF -> {
                    mainHandler2.removeCallbacksAndMessages(null)
                    showNoPermissionScene()
                    BindCore.getInstance().stopDiscoverDevice()
                }

                // Bluetooth on restarts the search when permitted, then runs StateChangeRunnable
                // under the same permission check.
                BluetoothAdapter.STATE_ON -> {
                    mainHandler2.removeCallbacksAndMessages(null)
                    startBleSearchIfNeed()
                    runWithBlePermission(
                        StateChangeRunnable(
                            this@BindCameraActivity,
                            state
                        )
                    )
                }
            }
            BindLogger.INSTANCE.d(TAG,"stateChangeReceiver change $state")
        }
    }

    /**
     * Shows the network banner when offline but never hides it here; hiding is left to
     * onNetConnected.
     */
    override fun onStart() {
        super.onStart()
        if (!NetworkUtils.isNetworkAvailable(this@BindCameraActivity)) {
            netTipViewLazy.visibility = View.VISIBLE
        }

        // Without scan permission the no-permission layout is shown. With it, the search starts;
        // from the Bluetooth side or no layout, the page jumps to searching, while on the
        // ding-dong side only the no-permission layout animates into the QR layout.
        fun handleBluetoothPermission(bleScanPermissionOk: Boolean) {
            if (!bleScanPermissionOk) {
                showNoPermissionScene()
            } else {
                if (currentSet != qrSearchingSetLazy && currentSet != normalNoPermissionSetLazy) {
                    runWithBlePermission(FullscreenClickListener(this@BindCameraActivity, 1))
                    changeToSearchingSet()
                } else {
                    runWithBlePermission(FullscreenClickListener(this@BindCameraActivity, 1))
                    if (currentSet == normalNoPermissionSetLazy) {
                        changeToNormalScene(false)
                    }
                }
            }
        }

        handleBluetoothPermission(PermissionUtils.isBleScanPermissionOk(this))

        // Builds a one-line diagnosis. On Android 12 and later the location service is not
        // checked; below that, the scan and connect permissions count as granted.
        val isBleEnabled = PermissionUtils.isPhoneBluetoothOpen()

        // Gather permissions and their status
        val isBluetoothScanAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothPermissions = arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
            PermissionChecker.isPermissionsAllGranted(this, bluetoothPermissions)
        } else true
        val isLocationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) true else AppUtils.isLocationEnabled(this)
        val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")
        val isLocationPermissionsGranted = PermissionChecker.isPermissionsAllGranted(activity, permissions)
        // Determine overall permission state
        val allPermissionsSuccess =isBleEnabled && isBluetoothScanAvailable && isLocationEnabled && isLocationPermissionsGranted
        // Collect failure reasons
        val failureReason = StringBuilder("SDK:${Build.VERSION.SDK_INT}, ").apply {
            if (!isBleEnabled) append("Bluetooth && ")
            if (!isBluetoothScanAvailable) append("Bluetooth Scan && ")
            if (!isLocationEnabled) append("location service && ")
            if (!isLocationPermissionsGranted) append("location permission && ")
        }.append("Unavailable!").toString().takeIf { !allPermissionsSuccess } ?: ""

        BindTrack.bindSDKSelfTrack("bind_bluetooth_permission_info",
            "result" to allPermissionsSuccess.toString(),
            "msg" to failureReason
        )

        if (firstEnter) {
            reportDingDongPage("power_on_page")
            firstEnter = false
        } else {
            reportDingDongPage("back_click")
        }

    }

    /**
     * Reports the time since onResume in milliseconds.
     */
    override fun onPause() {
        super.onPause()

        val duration =  System.currentTimeMillis() - startTime
        BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to scanPageSpm,"duration" to duration.toString()), false)

    }

    override fun onStop() {
        super.onStop()
        // bluetooth_info is "null" when nothing was found and an empty string otherwise.
        val deviceNames = if (discoveredDevices.isEmpty()) "null" else {
            for (device in discoveredDevices) {
                device.deviceUserSn
            }
            ""
        }


        BindTrack.TrackEventBuilder("addCamera_find_device_show")
            .with("end_way", endWay)
            .with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            .with("connect_device", connectDeviceSn)
            .with("bluetooth_info", deviceNames)
            .report()

        // Reset after the report so a later stop does not repeat the old SN.
        connectDeviceSn = "null"

        // Clears the results, refreshes the list, cancels the timeout, restores the searching
        // animation, stops the sound and detaches discoverListener, so no results arrive until
        // startBleSearch adds it again. currentSet is kept.
        discoverDialog?.dismiss()
        discoveredDevices.clear()
        getBleAdapter().notifyDataSetChanged()
        mainHandler2.removeCallbacksAndMessages(null)

        findViewById<ImageView>(R.id.searched_device).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.searching_anim).visibility = View.VISIBLE
        findViewById<TextView>(R.id.searched_device_pop).visibility = View.INVISIBLE
        updateDingVoice(true)
        BindPageController.get().removeDiscoverListener(discoverListener)

    }


    /**
     * buildMediaPlayer may return null; dingPlayer then stays null and updateDingVoice does
     * nothing.
     */
    fun initMediaPlayer() {
        dingPlayer = ActivityUiUtil.buildMediaPlayer(
            this,
            R.raw.scan_qrcode_ding
        )?.apply {
            isLooping = true
        }
    }

    /**
     * endWay "toConnect" goes into the onStop report; the current intent is passed on with a
     * ding-dong source.
     */
    fun jumpToWifiBindPage() {
        endWay = "toConnect"
        BindHelper.startCableWireChoosePage(this, intent,false,"addCamera_dingDong_show")
    }

    /**
     * Undoes what onCreate and onDeviceSelected registered, and runs listener code 0 on
     * AsyncTask's background executor.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler2.removeCallbacksAndMessages(null)
        BindCheckManager.get().clearIfNeed(BindCameraActivity::class.java.name)
        unregisterReceiver(stateChangeReceiver)

        AsyncTask.execute(FullscreenClickListener(this, 0))

        NetStateChangeHelper.getInstance().removeListener(this)
        wifiListListener?.remove()
    }


}

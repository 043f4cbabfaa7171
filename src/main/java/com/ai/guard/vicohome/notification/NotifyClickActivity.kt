/*
 * A transparent screen that routes a notification tap to the right app screen and then closes. It
 * reads a NotifyBean from the intent's "EXTRA_BUNDLE" bundle. When that bundle is missing, it
 * builds the bean from JSON in the data Uri's "customerContent" parameter instead. handleMsgAction
 * then switches on msgType: most types go straight to HomeActivity, doorbell-type messages open
 * the ring screen, and event messages open the player. An event message without a videoEvent asks
 * NotifyHandlerViewModel to fetch the record by traceId, and the posted result comes back through
 * handleNotifyState. The companion builders create intents that carry the bundle keys this
 * activity reads.
 */
package com.ai.guard.vicohome.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import com.a4x.a4xlibrary.model.response.RecordBean
import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.notification.config.NotificationConfig
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus

class NotifyClickActivity : BaseActivity(), LifecycleOwner, ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory {

    /**
     * Stays null until onCreate assigns it. Calls go through ?. so they are skipped while it is
     * null.
     */
    private var viewModel: NotifyHandlerViewModel? = null

    override fun getLayoutId2(): Int = R.layout.activity_click_notification

    override fun isTranslucentStatusPage(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        val progressBar = findViewById<ProgressBar>(R.id.pb_loading)
        // An empty Bundle stands in for a missing extra, so the reads below return null instead of
        // failing. onEventOpen fires only when both the bean and "extra_notification_event" are
        // present, which buildPlayerIntent supplies.
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE") ?: Bundle()
        val notifyBean: NotifyBean? = bundle.getParcelable("KEY_NOTIFY_BEAN")
        if (notifyBean != null) {
            bundle.getString("extra_notification_event")?.let {
                NotificationConfig.onEventOpen(it, notifyBean)
            }
        }

        // Assigned before handleIntent runs, because handleMsgAction may call
        // getSingleLibraryByLibraryId on it.
        viewModel = ViewModelUtils.get(NotifyHandlerViewModel::class.java, this)
        // The observer takes the bean and bundle that the ViewModel posts with the record, falling
        // back to the bean from onCreate.
        viewModel?.notifyState?.observe(this) {
            handleNotifyState(it.second.second.getParcelable<NotifyBean>("KEY_NOTIFY_BEAN") ?: notifyBean, it.second.second, it)
        }
        handleIntent(intent)
    }

    /**
     * The builders set CLEAR_TOP and SINGLE_TOP, so a later tap can reach an existing instance
     * here and is routed the same way. onEventOpen is not called on this path.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent")
        handleIntent(intent)
    }

    // Move the lifecycle back to CREATED before the state is saved
    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        // Observers tied to a lifecycle below STARTED are inactive, so a notifyState value posted
        // after this point waits until the activity starts again instead of navigating while state
        // is being saved.
        val currentLifecycle = lifecycle
        if (currentLifecycle is LifecycleRegistry) {
            currentLifecycle.currentState = Lifecycle.State.CREATED
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Decides the destination once a record fetch completes. A null record (the error case) goes
     * home. A record with a non-empty videoEvent opens the player. Otherwise, a device serial
     * number leads to auto live view, and any other case goes home.
     */
    private fun handleNotifyState(
        notifyBean: NotifyBean?,
        bundle: Bundle,
        notifyState: Pair<NotifyHandlerViewModel.State, Pair<RecordBean?, Bundle>>
    ) {
        val recordV1Bean = notifyState.second.first
        if (recordV1Bean == null) {
            LogUtils.d(TAG, "notifyState  null")
            //no data find
            jumpHomePageDevice()
        } else {
            LogUtils.d(TAG, "notifyState  RecordV1Bean")
            if (notifyBean != null) {
                if (!(notifyState.second.first?.videoEvent.isNullOrEmpty())) {
                    handlerPirActionEvent(notifyState.second.first?.videoEvent!!, bundle, notifyBean)
                } else {
                    // The serial number checked here comes from notifyBean, but the one passed on
                    // is read again from the posted bundle. If that bundle's bean has no serial
                    // number, nothing starts and the activity still finishes below.
                    if (notifyBean.device?.serialNumber.isNullOrEmpty().not()) {
                        val data = notifyState.second.second
                        val bundleBean = data.getParcelable<NotifyBean>("KEY_NOTIFY_BEAN")
                        // These extras default to false and 0 when the bundle was not built by
                        // buildPlayerIntent.
                        val doAlarm = data.getBoolean("EXTRA_NOTIFICATION_DO_ALARM")
                        LogUtils.d(TAG, "handlerPirAction to living with snNo=${bundleBean?.device?.serialNumber},doAlarm=$doAlarm")
                        bundleBean?.device?.serialNumber?.let {
                            HomeActivity.startAutoLiving(
                                this,
                                it,
                                doAlarm,
                                bundleBean,
                                data.getInt("EXTRA_NOTIFICATION_ACTION", 0)
                            )
                        }
                    } else {
                        jumpHomePageDevice()
                    }
                }
            } else {
                jumpHomePageDevice()
            }
        }
        // Runs after every branch, including after jumpHomePageDevice, which has already called
        // finish.
        finish()
    }

    /**
     * A bundle extra means the intent came from this app's own builders, so its bean is routed
     * directly. With no bundle, the payload is rebuilt from the Uri query parameter. A missing
     * Uri, parameter or parse result sends the user home.
     */
    private fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")
        val notifyBean: NotifyBean? = bundle?.getParcelable("KEY_NOTIFY_BEAN")
        if (bundle != null) {
            LogUtils.d(TAG, "handlerIntent  fcm   notifyBean is null " + notifyBean)
            if (notifyBean != null) {
                handleMsgAction(intent, notifyBean)
            } else {
                LogUtils.w(TAG, "notifyBean is null")
                jumpHomePageDevice()
            }
        } else {
            val uri = intent.data
            LogUtils.d(TAG, "handlerIntent  xg 腾讯")
            if (uri != null) {
                val customerContent = uri.getQueryParameter("customerContent")
                LogUtils.d(TAG, "customerContent=" + customerContent)
                if (customerContent != null) {
                    // Build a NotifyBean from the XG push payload
                    val xgNotifyBean = NotifyBean("dzeesHome_pir_id", "301")
                    // A parse failure navigates home and returns.
                    val xgBean: XGBean? = try {
                        JSON.parseObject(customerContent, XGBean::class.java)
                    } catch (e: Exception) {
                        LogUtils.d(TAG, e.toString())
                        jumpHomePageDevice()
                        return
                    }
                    // A null parse result also goes home.
                    if (xgBean != null) {
                        xgNotifyBean.msgId = xgBean.msgId
                        xgNotifyBean.msgType = xgBean.type
                        xgNotifyBean.timestamp = xgBean.timestamp
                        xgNotifyBean.traceId = xgBean.traceId
                        xgNotifyBean.videoEvent = xgBean.videoEvent
                        xgNotifyBean.isCheckPushIntent = xgBean.isCheckPushIntent
                        xgNotifyBean.userId = xgBean.userId
                        xgNotifyBean.tenantId = xgBean.tenantId
                        xgNotifyBean.node = xgBean.node
                        // Nested fields are copied only when the payload has them; otherwise the
                        // new bean keeps its own defaults.
                        if (xgBean.device != null) {
                            xgNotifyBean.device.serialNumber = xgBean.device.serialNumber
                            xgNotifyBean.device.deviceName = xgBean.device.deviceName
                        }
                        if (xgBean.library != null) {
                            xgNotifyBean.library.imageUrl = xgBean.library.imageUrl
                            xgNotifyBean.library.libraryId = xgBean.library.libraryId
                        }
                        if (xgBean.shareInfo != null) {
                            xgNotifyBean.shareInfo.adminEmail = xgBean.shareInfo.adminEmail
                            xgNotifyBean.shareInfo.adminName = xgBean.shareInfo.adminName
                            xgNotifyBean.shareInfo.adminPhone = xgBean.shareInfo.adminPhone
                        }
                        // When PirNotificationManager rejects the bean, the activity closes
                        // without navigating anywhere.
                        if (!PirNotificationManager.getInstance().checkNofication(xgNotifyBean)) {
                            finish()
                            return
                        }
                        // The bundle is rebuilt under the same keys the first branch reads, so
                        // handleMsgAction and later steps behave alike. doAlarm is false and no
                        // action key is set, so action reads as 0. Any throwable falls back to
                        // home.
                        try {
                            val data = Bundle()
                            data.putParcelable("KEY_NOTIFY_BEAN", xgNotifyBean)
                            data.putBoolean("EXTRA_NOTIFICATION_DO_ALARM", false)
                            intent.putExtra("EXTRA_BUNDLE", data)
                            handleMsgAction(intent, xgNotifyBean)
                        } catch (e: Throwable) {
                            LogUtils.d(this@NotifyClickActivity.TAG, "exec handlerIntent tengxun error ", e)
                            e.printStackTrace()
                            jumpHomePageDevice()
                        }
                    } else {
                        jumpHomePageDevice()
                    }
                } else {
                    jumpHomePageDevice()
                }
            } else {
                jumpHomePageDevice()
            }
        }
    }

    /**
     * Cancels the shown notification by its id before routing. For example, msgType 1 with an
     * empty videoEvent and traceId "t1" starts a fetch, and the result lands in handleNotifyState.
     * If traceId is null, nothing is posted and no branch here finishes the activity.
     */
    private fun handleMsgAction(intent: Intent, notifyBean: NotifyBean) {
        NotificationManagerCompat.from(this).cancel(notifyBean.notificationId)
        val b = intent.getBundleExtra("EXTRA_BUNDLE") ?: Bundle()
        LogUtils.d(TAG, "handlerMsgAction: msgType= " + notifyBean.msgType)
        val msgType: Int = notifyBean.msgType
        when (msgType) {
            503 -> {
                jumpHomePageDevice()
                return
            }
            301 -> {
                jumpHomePageDevice()
                return
            }
            1, 2, 501, 502 -> {
                if (TextUtils.isEmpty(notifyBean.videoEvent)) {
                    viewModel?.getSingleLibraryByLibraryId(notifyBean.traceId, b)
                } else {
                    handlerPirActionEvent(notifyBean.videoEvent, b, notifyBean)
                }
                return
            }
            3 -> {
                // The reject flag is set only by buildDBRingIntent; it defaults to false
                // elsewhere.
                val isReject = b.getBoolean("EXTRA_NOTIFICATION_DB_REJECT", false)
                val serialNo = notifyBean.device?.serialNumber
                if (serialNo != null) {
                    LogUtils.d(TAG, "handlerMsgAction sn=" + serialNo + ",isReject=" + isReject)
                    HomeActivity.startDBRing(this, serialNo, isReject, notifyBean.timestamp)
                    finish()
                } else {
                    jumpHomePageDevice()
                }
                return
            }
            401, 402 -> {
                jumpHomePageDevice()
                return
            }
            102, 101 -> {
                jumpHomePageDevice()
                return
            }
            else -> {
                // Unknown types close the activity without navigating.
                LogUtils.d(TAG, "unknow type while handlerMsgAction,type=%s".format(notifyBean.msgType))
                finish()
            }
        }
    }

    /**
     * Opens the event player for a videoEvent. The doAlarm flag and action come from the bundle,
     * and the bundle's extras are copied onto the player intent. Home is switched to its library
     * tab first and the player is started second. It then posts "EVENT_BACK_CLOUD" on RxBus and
     * finishes.
     */
    fun handlerPirActionEvent(
        videoevent: String,
        bundle: Bundle,
        notifyBean: NotifyBean
    ) {
        LogUtils.d(
            TAG,
            "to handlerPirActionEvent"
        )
        val intent = LibraryEventPlayActivity.buildPlayerIntent(this, videoevent)
        addAlarmParams(
            intent!!,
            notifyBean,
            bundle.getBoolean("EXTRA_NOTIFICATION_DO_ALARM"),
            bundle.getInt("EXTRA_NOTIFICATION_ACTION", 0)
        )
        intent.putExtras(bundle)
        jumpHomePageLibrary()
        startActivity(intent)
        RxBus.getDefault().post("EVENT_BACK_CLOUD")
        finish()
    }

    /**
     * Finishes the activity after navigating, unlike jumpHomePageLibrary.
     */
    fun jumpHomePageDevice() {
        HomeActivity.jumpAndSelectIndex(this, 11111001)
        finish()
    }

    /**
     * Does not finish, because handlerPirActionEvent still has to start the player afterwards.
     */
    fun jumpHomePageLibrary() {
        HomeActivity.jumpAndSelectIndex(this, 11111002)
    }

    companion object {
        private val TAG get() = "NotifyClickActivity"

        /**
         * NEW_TASK lets a non-activity context such as a notification builder start this activity.
         * CLEAR_TOP with SINGLE_TOP reuses an instance already on top through onNewIntent.
         */
        @JvmStatic
        fun buildDBRingIntent(
            context: Context,
            notifyBean: NotifyBean,
            isReject: Boolean
        ): Intent {
            val intent = Intent(context, NotifyClickActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            val data = Bundle()
            data.putParcelable("KEY_NOTIFY_BEAN", notifyBean)
            data.putBoolean("EXTRA_NOTIFICATION_DB_REJECT", isReject)
            intent.putExtra("EXTRA_BUNDLE", data)
            LogUtils.d(
                TAG,
                "putExtra sn=" + notifyBean.device.serialNumber + ",isReject=" + isReject
            )
            return intent
        }

        /**
         * A null action is stored as 0, the same default that readers of
         * "EXTRA_NOTIFICATION_ACTION" use. The event string is what onCreate passes to
         * onEventOpen.
         */
        @JvmStatic
        fun buildPlayerIntent(
            context: Context,
            notifyBean: NotifyBean,
            doAlarm: Boolean,
            event: String,
            action: Int? = null
        ): Intent {
            val intent = Intent(context, NotifyClickActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            val data = Bundle()
            data.putParcelable("KEY_NOTIFY_BEAN", notifyBean)
            data.putBoolean("EXTRA_NOTIFICATION_DO_ALARM", doAlarm)
            data.putString("extra_notification_event", event)
            data.putInt("EXTRA_NOTIFICATION_ACTION", action ?: 0)
            intent.putExtra("EXTRA_BUNDLE", data)
            LogUtils.d(
                TAG,
                "putExtra sn=" + notifyBean.device.serialNumber + ",traceId=" + notifyBean.traceId + ",videoEvent=" + notifyBean.videoEvent
            )
            return intent
        }
    }

}

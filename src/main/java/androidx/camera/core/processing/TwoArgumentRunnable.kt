/*
 * Wraps a target object, a numeric kind and two arguments in a Runnable so that a call can be
 * queued now and made later on whatever thread runs it. The constructor only stores the four
 * values. run() reads them back, casts them to the types the chosen branch needs and makes that
 * call. Kinds 0 through 12 each select a branch, and any other value falls through to the else
 * branch. A value of the wrong type fails with a cast exception only when run() executes, not at
 * construction.
 */
package androidx.camera.core.processing

import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.a4x.tracker_desensitization.DefaultDesensitizationProcessor
import com.a4x.tracker_desensitization.DesensitizationCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.themeMain.R
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.guard.vicohome.notification.NotifyBean
import com.ai.guard.vicohome.notification.PirNotificationManager
import com.ai.guard.vicohome.weiget.dialog.WarningDialogManager
import com.ai.theme.LibraryMainView
import com.lorvirio.AlarmTipLayout
import com.blankj.rxbus.RxBus
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.ThrottlingProducer
import io.flutter.embedding.android.KeyboardMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import zendesk.classic.messaging.dzees_1765941990_0OO0O00o
import zendesk.core.Callback

/** Runs one of several deferred calls, chosen by the kind passed to the constructor. */
class TwoArgumentRunnable(target: Any?, kind: Int, arg1: Any?, arg2: Any?) : Runnable {
    /**
     * Selects the branch in run(). Because the when has an else arm, an unknown kind never fails
     * outright but is routed to the last call.
     */
    @JvmField
    val kind: Int = kind
    /**
     * Passed as the first argument to static-style helpers, or used directly as the object being
     * acted on, depending on the branch.
     */
    @JvmField
    val receiver: Any? = target
    @JvmField
    val firstArgument: Any? = arg1
    @JvmField
    val secondArgument: Any? = arg2

    /**
     * Copies the fields into locals first so every branch works from one read. Casts to nullable
     * types let null reach the callee, while branches 6 and 7 use non-null casts that throw on
     * null.
     */
    override fun run() {
        val target = receiver
        val arg1 = firstArgument
        val arg2 = secondArgument
        when (kind) {
            0 -> DefaultSurfaceProcessor.dzees_1765941990_0o00Oo0OO(target as DefaultSurfaceProcessor?, arg1 as Runnable?, arg2 as Runnable?)
            1 -> InternalImageProcessor.dzees_1765941990_0o00OOoo0(target as InternalImageProcessor?, arg1 as ImageProcessor.Request?, arg2 as CallbackToFutureAdapter.Completer<*>?)
            2 -> SurfaceProcessorNode.dzees_1765941990_0o00OOoOo(target as SurfaceProcessorNode?, arg1 as SurfaceEdge?, arg2 as Map.Entry<*, *>?)
            3 -> DefaultDesensitizationProcessor.desensitize(target as DefaultDesensitizationProcessor?, arg1 as Map<*, *>?, arg2 as DesensitizationCallback?)
            4 -> PirNotificationManager.showPirDialog(target as PirNotificationManager?, arg1 as NotifyBean?, arg2 as String?)
            5 -> WarningDialogManager.getInstance().show(target as ContextWrapper?, arg1 as String?, arg2 as String?)
            // Kind 6 looks up the tv_title view in the LibraryMainView binding and hands it to the
            // title-click listener. The flag is cleared only after the listener returns, so it
            // stays true if the listener throws.
            6 -> {
                (target as ThemeLibraryViewBase.TitleBarListener).onTitleSingleClick(
                    com.kanyun.kace.dzees_1765941990_0O0oO000.findViewById((arg1 as LibraryMainView).binding, R.id.tv_title, TextView::class.java)
                )
                (arg2 as Ref.BooleanRef).element = false
            }
            // Kind 7 updates an AlarmTipLayout from a notification, but only while the layout is
            // visible and attached. Otherwise the bean is not even cast.
            7 -> {
                val target = target as AlarmTipLayout
                val subject = arg2 as RxBus.Callback<*>
                if (target.visibility == View.VISIBLE && target.isAttachedToWindow) {
                    val beanCommon = arg1 as NotifyBean
                    LogUtils.d("AlarmTipLayout", "msgType:" + beanCommon.msgType + " , alarmTraceId:" + target.uid + " ,beanyes:" + (target.uid == beanCommon.traceId))
                    // Events for other trace ids are ignored, so one layout reacts only to its own
                    // alarm.
                    if (target.uid == beanCommon.traceId) {
                        when (beanCommon.msgType) {
                            // For 502, the running job and timer are cancelled before the new
                            // start time and duration are stored. This keeps the old countdown
                            // from running alongside the one showAlarming starts.
                            502 -> {//正在报警中
                                target.job?.cancel()
                                target.cancelTimer()
                                target?.alarmStartTime = beanCommon.getAlarmDelayTimeStamp()
                                target?.alarmDuration = beanCommon.getAlarmDuration()
                                target.showAlarming()
                            }

                            // For 503 and 504, the tip is stopped and hidden, and the callback is
                            // unregistered from the default RxBus so it receives no further
                            // events. Other msgType values change nothing.
                            503, 504 -> {
                                target.job?.cancel()
                                target.cancelTimer()
                                target?.visibility = View.GONE
                                RxBus.getDefault().unregister(subject)
                            }
                        }
                    }
                }
            }
            // Fresco's throttling producer runs a queued request; its produceResultsInternal is package-private.
            8 -> ThrottlingProducer::class.java.getDeclaredMethod("produceResultsInternal", Consumer::class.java, ProducerContext::class.java)
                .apply { isAccessible = true }.invoke(
                target as ThrottlingProducer<*>?,
                arg1 as Consumer<*>?,
                arg2 as ProducerContext?
            )
            // Kind 9 forwards a KeyEvent together with its keyboard-map entry.
            9 -> io.flutter.embedding.android.dzees_1765941990_0O0oO0O.dzees_1765941990_0o00OOoOo(
                target as io.flutter.embedding.android.dzees_1765941990_0O0oO0O?,
                arg1 as KeyboardMap.dzees_1765941990_00O0o0oOO?,
                arg2 as KeyEvent?
            )
            // Kind 10 passes an EGL context and an int array to EglRenderer.
            10 -> EglRenderer.dzees_1765941990_0o00OOoOo(target as EglRenderer?, arg1 as EglBase.Context?, arg2 as IntArray?)
            // Kind 11 pairs a CountDownLatch with a frame listener for EglRenderer.
            11 -> EglRenderer.dzees_1765941990_0o00OOoo0(target as EglRenderer?, arg1 as CountDownLatch?, arg2 as EglRenderer.FrameListener?)
            // Kind 12 passes the I420 buffer together with the frame it belongs to.
            12 -> VideoFileRenderer.dzees_1765941990_0o00OOoOo(target as VideoFileRenderer?, arg1 as VideoFrame.I420Buffer?, arg2 as VideoFrame?)
            else -> dzees_1765941990_0OO0O00o.dzees_1765941990_0o00OOoOo(target as dzees_1765941990_0OO0O00o?, arg1 as List<*>?, arg2 as Callback<*>?)
        }
    }
}

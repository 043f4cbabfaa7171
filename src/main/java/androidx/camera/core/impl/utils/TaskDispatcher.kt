/*
 * Packs a deferred call into a Runnable: each instance holds a task id and two untyped arguments.
 * run() picks a branch by that id, casts both arguments to the types the branch expects and passes
 * them to a static helper, a callback, a reflective method or a view update. Ids 0 to 28 each have
 * their own branch, and every other id falls back to posting a Runnable through a
 * MainThreadPoster. Instances share no state. Whoever builds the object must put the right types
 * in the right slots for the id, because the casts only happen when run() executes, on whatever
 * thread runs it.
 */
package androidx.camera.core.impl.utils

import android.bluetooth.le.ScanCallback
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend

import com.a4x.ble.BleFoundManager
import com.a4x.payment.fragment.CloudSaveFragment
import com.belvovia.common.CommonUtils
import com.ai.addx.model.response.CountryListResponse
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.permission.ServicePageStep
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.TcpClient
import com.ai.addxscancode.view.QRCodeReaderView
import com.ai.addxvideo.addxvideoplay.LiveFullScreenMenuPopupWindow
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.mine.account.LoginActivity
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.notification.NotifyBean
import com.ai.guard.vicohome.notification.PirNotificationManager
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.snowplowanalytics.core.tracker.dzees_1765941990_00O0oOO00

import statemachine.StateTrackListener
import statemachine.TrackEvent

import app.settings2.PermissionStep

import executor.MainThreadPoster

import session.SessionState

import java.util.LinkedList
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The meaning of firstArg and secondArg is set entirely by taskId; a null or wrongly typed value
 * is only detected when run() casts it, which then throws instead of running the action.
 */
class TaskDispatcher(
    val taskId: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {

    /**
     * Puts the Runnable into firstArg and the target into secondArg, the layout that ids 0, 2, 18
     * and the fallback read; for example TaskDispatcher(poster, 99, r) gives firstArg = r and
     * secondArg = poster, and run() then posts r through that poster.
     */
    constructor(
        target: Any?,
        taskId: Int,
        runnable: Runnable?
    ):this(taskId, runnable, target)

    /**
     * Each branch finishes synchronously when its helper returns, and any exception from a cast or
     * a helper propagates out of run() to whoever called it or to the executor running it.
     */
    override fun run() {
        when(taskId){
            0->{
                val task = firstArg as Runnable
                val latch = secondArg as CountDownLatch
                // The task and latch are handed on together; the latch is only passed along here,
                // so whether and when it is counted down depends on that helper.
                Threads.dzees_1765941990_0o00OOoOo(task, latch)
            }
            1->{
                val x = firstArg as ResourcesCompat.FontCallback
                val y = secondArg as Typeface
                // The Typeface is delivered to the callback on whichever thread runs this
                // dispatcher, not necessarily the one that loaded the font.
                x.onFontRetrieved(y)
            }
            2->{
                // This branch and branch 18 take their receiver from secondArg and the Runnable
                // from firstArg, the opposite of most other branches.
                // The lifecycle DispatchQueue is internal to its library; its private enqueue is
                // what the queue's own posted task runs.
                val x = secondArg!!
                val y = firstArg as Runnable
                // getDeclaredMethod only finds a method declared on the runtime class itself, not
                // an inherited one, and isAccessible lifts the access check; an exception thrown
                // inside enqueue arrives here wrapped in InvocationTargetException.
                x.javaClass.getDeclaredMethod("enqueue", Runnable::class.java).apply { isAccessible = true }.invoke(x, y)

            }
            3->{
                val x = firstArg as ProfileInstallerInitializer
                val y = secondArg as Context
                // The method is looked up on ProfileInstallerInitializer and opened with
                // isAccessible before invoke passes the Context as its single argument; if no such
                // method exists, NoSuchMethodException is thrown.
                ProfileInstallerInitializer::class.java.getDeclaredMethod("installAfterDelay", Context::class.java).apply { isAccessible = true }.invoke(x, y)
            }
            4->{
                val x = firstArg as ExtensionEmbeddingBackend.SplitListenerWrapper
                val y = secondArg as java.util.ArrayList<*>

                // The cast checks only that secondArg is an ArrayList; its element types are
                // star-projected and not verified here.
                ExtensionEmbeddingBackend.SplitListenerWrapper.dzees_1765941990_0o00OOoOo(x,y)
            }
            5->{
                val x = firstArg as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val y = secondArg as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.dzees_1765941990_0o00OOoOo(x,y)
            }
            6 -> {
                    BleFoundManager.startScan(firstArg as BleFoundManager,
                            secondArg as ScanCallback)
            }
            7 -> {
                CloudSaveFragment.onTabHighlightReset(firstArg as CloudSaveFragment,
                    secondArg as View)
            }
            8 -> {
            // The listener comes first and the manager second, the same slot order as the stored
            // arguments.
            BleWifiManager.dispatchStateChange(
                    firstArg as BleWifiManager.StateChangeListener,
                    secondArg as BleWifiManager)
            }
            9->{
                // Here the payload is in firstArg and the TcpClient in secondArg, so the builder
                // must store the line text first; branch 10 uses the same order with a ByteArray.
                TcpClient.sendLine(firstArg as String,
                            secondArg as TcpClient)
            }
            10->{
                TcpClient.sendBytes(firstArg as ByteArray,
                        secondArg as TcpClient)
            }
            11->{
                val x = firstArg as QRCodeReaderView
                val y = secondArg as FloatArray
                QRCodeReaderView.startPreviewWithTransform(x,y)

            }
            12->{
                // Formats the live stream statistics into the debug text view
                val detail = firstArg as Map<*, *>
                // Delay, jitter and rtt values are multiplied by this factor so they print in
                // milliseconds, matching the ms suffixes below.
                val millis = 1000.0
                val stats = StringBuilder()
                // Each label is right-aligned in a 15-character field so the values form a column,
                // and every line ends in a newline, giving one metric per row; keys missing from
                // the map print as null through %s.
                stats.append(String.format("%15s: %s\n", "Env", detail["env"]))
                stats.append(String.format("%15s: %s\n", "SID", detail["sessionId"]))
                stats.append(String.format("%15s: %s\n", "Device", detail["sn"]))
                stats.append(String.format("%15s: %s:%s (%s) %s\n", "Local",
                    detail["localIp"], detail["localPort"], detail["localType"], detail["localNetworkType"]))
                stats.append(String.format("%15s: %s:%s (%s)\n", "Remote",
                    detail["remoteIp"], detail["remotePort"], detail["remoteType"]))
                // Example: a buffer delay of 0.6 over 20 emitted samples gives 0.6 / 20 * 1000 =
                // 30.00; a count of 0 gives Infinity, or NaN when the delay is also 0, which %.2f
                // prints as text rather than throwing.
                stats.append(String.format("%15s: %.2f %.2f %.2f %.2fms\n", "Jitter",
                    detail["audioJitterBufferDelay"].toString().toDouble()
                            / detail["audioJitterBufferEmittedCount"].toString().toDouble() * millis,
                    detail["audioJitter"].toString().toDouble() * millis,
                    detail["videoJitterBufferDelay"].toString().toDouble()
                            / detail["videoJitterBufferEmittedCount"].toString().toDouble() * millis,
                    detail["videoJitter"].toString().toDouble() * millis))
                stats.append(String.format("%15s: %s %s %s\n", "Connection",
                    detail["iceState"], detail["bytesRecv"], detail["bytesSend"]))
                stats.append(String.format("%15s: %s %s %s\n", "DataChannel",
                    detail["dataChannelState"], detail["dataChannelMessageSend"], detail["dataChannelMessageRecv"]))
                stats.append(String.format("%15s: %s\n", "AudioFormat", detail["audioCodec"]))
                stats.append(String.format("%15s: %s %s %s\n", "AudioPacket",
                    detail["audioPackets"], detail["audioPacketsLost"], detail["audioNack"]))
                stats.append(String.format("%15s: %s\n", "AudioSample", detail["audioSamplesReceived"]))
                stats.append(String.format("%15s: %s %sx%s\n", "VideoFormat",
                    detail["videoCodec"], detail["width"], detail["height"]))
                stats.append(String.format("%15s: %s %s %s\n", "VideoPacket",
                    detail["videoPackets"], detail["videoPacketsLost"], detail["videoNack"]))
                stats.append(String.format("%15s: %s %s %s %s\n", "VideoFrame",
                    detail["videoFramesReceived"], detail["videoFramesDecoded"],
                    detail["videoFramesDropped"], detail["videoFreezeCount"]))
                stats.append(String.format("%15s: %.2f (%.2f) s\n", "Duration",
                    detail["audioDuration"].toString().toDouble(),
                    detail["videoFreezeDuration"].toString().toDouble()))
                stats.append(String.format("%15s: %s %s (%s - %s)\n", "Suggest",
                    detail["suggestBitrate"], detail["deviceCurrentBitrate"],
                    detail["deviceMinBitrate"], detail["deviceMaxBitrate"]))
                // Only rtt is scaled here; bitrate and both frame rates print as stored.
                stats.append(String.format("%15s: %s kbps %.2f ms %s(%s) fps\n", "Stats",
                    detail["bitrate"], detail["rtt"].toString().toDouble() * millis,
                    detail["framerate"], detail["framerateRecv"]))
                stats.append(String.format("%15s: %s \n", "AutoSwitch", detail["autoSwitch"]))
                (secondArg as TextView).text = stats.toString()
            }
            13->{
                val x = firstArg as LiveFullScreenMenuPopupWindow
                val y = secondArg as ImageView
                LiveFullScreenMenuPopupWindow.bindIcon(x,y)
            }
            14->{
                val x = firstArg as BaseActivity
                val y = secondArg as Long
                // secondArg must hold a boxed Long; an Integer stored there fails this cast even
                // though the value would fit.
                GiveAMarkHelper.showRatingDialogWithId(x,y)
            }
            15->{
                val x = firstArg as LoginActivity
                val y = secondArg as CountryListResponse.CountryItem
                LoginActivity.countDownTimer(x,y)
            }
            16->{
                val x = firstArg as MineFragment
                val y = secondArg as ShouldReminderResponse.ShouldReminderData
                MineFragment.onFreeLicenseReminder(x,y)
            }
            17->{
                val x = firstArg as PirNotificationManager
                val y = secondArg as NotifyBean
                PirNotificationManager.showCallDialog(x,y)
            }
            18->{
                val x = firstArg as Runnable
                val y = secondArg as FlutterBoostFragment
                // The helper takes the fragment first and the Runnable second, reversing the order
                // in which they are stored.
                FlutterBoostFragment.dzees_1765941990_o00OOooO(y,x)
            }
            19->{
                val x = firstArg as Consumer<SessionState>
                val y = secondArg as SessionState
                // Only the Consumer type itself is checked by the cast; its type argument is not
                // verified at runtime, so the SessionState cast is the real check.
                x.accept(y)
            }
            20->{
                val x: ObjectRef<*> = firstArg as ObjectRef<*>
                val y = secondArg as dzees_1765941990_00O0oOO00
                // The ObjectRef holder is passed on as the same object, so anything the helper
                // stores in its element is visible to whoever else holds that ref.
                dzees_1765941990_00O0oOO00.dzees_1765941990_0o00OOoOo(x,y)
            }
            21->{
                val stateMachines = firstArg as LinkedList<StateTrackListener>
                val event = secondArg as TrackEvent
                // Listeners run in list order on this thread; adding to or removing from the list
                // while this loop runs makes the LinkedList iterator throw
                // ConcurrentModificationException.
                for (stateTrackCallback in stateMachines) {
                    stateTrackCallback.afterTrack(event)
                }
            }
            22->{
                val x = firstArg as FragmentStrictMode.Policy
                // The listener getter is internal to the fragment library, so it is reached by
                // name through getMethod; its result is cast to a non-null OnViolationListener, so
                // a null listener throws before onViolation runs.
                val y = secondArg as Violation
                (x.javaClass.getMethod("getListener\$fragment_release").invoke(x) as FragmentStrictMode.OnViolationListener).onViolation(y)

            }
            23->{
                val x = firstArg as String
                val y = secondArg as Violation
                // The violation is logged as the attached throwable and then rethrown, so this
                // task always ends by throwing out of run(); unless something above catches it,
                // the executing thread gets it as an uncaught exception.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $x", y)
                throw y
            }
            24->{
                val x = firstArg as PermissionStep
                // The cast checks only that secondArg is a List; its elements are checked only
                // when the helper reads them as PermissionState.
                val y = secondArg as List<CommonUtils.PermissionState>
                PermissionStep.invokeCallback(x,y)
            }
            25->{
                val x = firstArg as ServicePageStep
                val y = secondArg as CommonUtils.ActionResult
                ServicePageStep.onServiceRequestResult(x,y)
            }
            26->{
                val x = firstArg as DoorbellHelper
                val y = secondArg as String
                DoorbellHelper.onDoorbellEvent(x,y)
            }
            27->{
                val x = firstArg as FeatureTourHelper
                val y = secondArg as Rect
                FeatureTourHelper.alignArrow(x,y)
            }
            28->{
                // Shows the tour once the target view is laid out, otherwise dismisses it
                val x = firstArg as View
                val y = secondArg as FeatureTourHelper
                // showInternal runs only when the view is both attached and laid out, so a view
                // that is attached but not yet measured still takes the dismiss path.
                if (x.isAttachedToWindow() && x.isLaidOut()) {
                    y.showInternal(x)
                } else {
                    Log.e("FeatureTourHelper", "View still not ready after delay, dismissing")
                    // The callback is read into a local before the null-safe call, so it is
                    // invoked at most once, and only the log happens when it is null.
                    val task = y.dismissCallback
                    task?.invoke()
                }


            }
            else->{
                // Any id not matched above, including negative ones, ends up here, so an
                // unexpected id is treated as a post request and throws on the casts unless the
                // arguments are a Runnable and a MainThreadPoster.
                val mainThreadPoster = secondArg as MainThreadPoster
                val runnable = firstArg as Runnable
                MainThreadPoster.post(mainThreadPoster,runnable)
            }
        }

    }
}

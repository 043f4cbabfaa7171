/*
 * Bridges many callback interfaces to one class: each instance holds an immutable target and an
 * integer kind, and each interface method forwards the call to a handler for that target, mostly
 * by casting target to the type the handler expects. Methods shared by several roles
 * (attachCompleter, call, onCallback, onComplete, onItemClick, run with a Canvas) branch on kind,
 * so an instance only works for the interface and kind it was built for; a target of the wrong
 * type fails with ClassCastException at the cast. Several handlers reach private library members
 * through reflection, so a renamed member fails at call time with NoSuchMethodException. Neither
 * field ever changes, so calls need no ordering.
 */
package androidx.camera.camera2.internal.compat.workaround

import app.share.dialog.ShareSuccessDialog
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.core.CameraX
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentResultListener
import com.a4x.ai.callback.VideoStreamAlgorithmCallback
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.fragment.FragmentTask
import com.a4x.player.AiFrameProcessor
import com.a4x.player.LocationListCallback
import com.a4x.player.ReportListener
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.AddxExecutors
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewUtils
import com.ai.addx.model.RedeemAiBirdDevice
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.RequestCallback
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.addxmonitor.FileLogUpload
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.feedbackui.ui.FeedbackActivity
import com.ai.feedbackui.ui.SelectionQuestionActivity
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.utils.Utils
import com.ai.theme.ThemeDeviceSettingsHolder
import com.blankj.rxbus.RxBus
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.navigation.NavigationView
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.handmark.pulltorefresh.library.PullToRefreshBase
import app.download.base.M3u8DownloadTask
import magicpix.MagicPixProcessor
import com.belvovia.common.utils.ResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import ui.CommonDialog
import ui.MagicPixController
import rx.functions.Action1

/**
 * Shared callback implementation; [kind] selects which action is taken on [target].
 */
class SingleTargetCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?>, Function<Any?, Any?>,
    InputConnectionCompat.OnCommitContentListener, FragmentResultListener, CancellationSignal.OnCancelListener,
    CommonUtils.ResultListener, BaseQuickAdapter.OnItemClickListener, VideoStreamAlgorithmCallback,
    FileLogUpload.Callback, Action1<Any?>, ReportListener, ActivityResultCallback<Any?>, OnCompleteListener<Any?>,
    MagicPixProcessor.OnResultListener, PullToRefreshBase.OnRefreshListener<View>, AccessibilityViewCommand,
    CanvasCompat.CanvasOperation, CommonDialog.OnButtonClickListener, ShareSuccessDialog.ButtonClickHandler, ResultCallback.Listener,
    ViewUtils.ViewMatcher {

    /**
     * The CameraX instance arrives as the function's input and target must be a Context; the
     * provider helper's result becomes the function's output.
     */
    override fun apply(cameraX: Any?): Any? {
        return ProcessCameraProvider.dzees_1765941990_o00OOooo(target as Context, cameraX as CameraX)
    }

    /**
     * Kinds 0, 1 and 2 choose a specific completer attachment, and any other kind treats target as
     * a ListenableFuture. The returned object serves as the debug tag of the future the adapter
     * creates.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            // Generics are erased, so casting the completer to a Void completer cannot fail at
            // runtime.
            0 -> WaitForRepeatingRequestStart.dzees_1765941990_0o00OOoo0(
                target as WaitForRepeatingRequestStart, completer as CallbackToFutureAdapter.Completer<Void>
            )
            1 -> CameraRepository.dzees_1765941990_0o00OOoo0(target as CameraRepository, completer)
            2 -> LiveDataObservable.dzees_1765941990_0o00OOoOo(target as LiveDataObservable<*>, completer)
            else -> Futures.dzees_1765941990_0o00OOoOo(target as ListenableFuture<*>, completer)
        }
    }

    override fun call(error: Any?) {
        // Kind 14 allows a null target and a null error (toString on a null Throwable yields the
        // text null) and reports code -10000000. Every other kind needs a non-null target and
        // error and reports code -99999 with the error's message.
        val e = error as Throwable?
        if (kind == 14) {
            (target as LocationListCallback?)?.onError(-10000000, e.toString())
        } else {
            (target as RequestCallback<*>).onError(-99999, e!!.message)
        }
    }

    override fun invoke(result: String, status: Int) {
        FileLogUpload.onUploadResult(target as File, result, status)
    }

    override fun onActivityResult(uri: Any?) {
        FeedbackActivity.handleSelectedImage(target as FeedbackActivity, uri as Uri)
    }

    override fun onCallback(result: CommonUtils.ActionResult) {
        when (kind) {
            // Code -1 equals Activity.RESULT_OK, so the pay result is true only for an OK result;
            // for example, code 0 (RESULT_CANCELED) reports false. A null target skips the call.
            8 -> (target as PayOprationHelper.PayResultCallback?)?.onPayResult(result.code == -1)
            11 -> {
                val option = target as GlobalSwap.FlutterPageHandle
                // clear() runs only after the close listener has received the result, so the
                // handle is reset after delivery.
                option.pageCloseListener?.onCallback(result)
                option.clear()
            }
            else -> {
                // Any kind other than 8 and 11 expects a BaseActivity, acts only on an OK result
                // and passes on the activity's own launching intent; other codes are ignored.
                val activity = target as BaseActivity
                if (result.code == -1) {
                    ChatInfoHelper.onBindGuideSuccess(activity, activity.intent)
                }
            }
        }
    }

    /**
     * target must be non-null, and getMethod finds only public methods.
     */
    override fun onCancel() {
        // The fragment library's SpecialEffectsController.Operation is internal; its public cancel() is what it runs here.
        target!!.javaClass.getMethod("cancel").invoke(target)
    }

    override fun onClick(view: View?, dialog: Dialog) {
        // The refresh event is posted first, whatever activities are open.
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
        // HomeActivity is launched only when none is open, and this happens before the other
        // activities are finished.
        if (!Utils.containsActivity(HomeActivity::class.java)) {
            val activity = target as Activity
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }
        Utils.finishActivityExcept(HomeActivity::class.java)
        // The dialog is dismissed last, after navigation has been set up.
        dialog.dismiss()
    }

    /**
     * The reflected lambda is static, so invoke gets null as its receiver, and target has to be
     * the View that receives the content.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        // The library's own listener body is private; it is reached by reflection.
        return InputConnectionCompat::class.java.getDeclaredMethod("lambda\$createOnCommitContentListenerUsingPerformReceiveContent\$0", View::class.java,
            InputContentInfoCompat::class.java, Int::class.javaPrimitiveType, Bundle::class.java).apply { isAccessible = true }
            .invoke(null, target as View, inputContentInfo, flags, bundle) as Boolean
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            18 -> {
                // The task's outcome is only logged; the listener is called on success and on
                // failure alike, and is skipped when target is null.
                LogUtils.d("GiveAMarkHelper", "directGiveAmarkToGooglePlay " + task)
                (target as GiveAMarkHelper.ResultListener?)?.onCompleteListener()
            }
            // For kind 25 and every other kind, completion only releases the target; the task's
            // result is not read.
            25 -> (target as BarcodeScanner).close()
            else -> (target as ImageProxy).close()
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // At runtime the cast checks only that target is a two-argument function, so wrong
        // parameter types would fail inside the invoke call.
        @Suppress("UNCHECKED_CAST")
        (target as (String, Bundle) -> Unit).invoke(requestKey, bundle)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        if (kind == 9) {
            val devices = target as List<RedeemAiBirdDevice.AIBirdDevice>
            // A tap on a row whose checkbox is already checked, or a call with no view, changes
            // nothing.
            if (view == null || view.findViewById<MaterialCheckBox>(R.id.cb_pay_device).isChecked) {
                return
            }
            // Exactly one device ends up checked. For example, with four devices and pos 2,
            // indexes 0, 1 and 3 become false and index 2 becomes true, so pos must follow the
            // list's order.
            var i = 0
            for (device in devices) {
                device.isCheckout = i == pos
                ++i
            }
            // Every row's checked state may have changed, so the whole list is refreshed.
            adapter?.notifyDataSetChanged()
        } else {
            // Kinds other than 9 send the tapped position to the activity's confirmation handler.
            SelectionQuestionActivity.confirmDevice(target as SelectionQuestionActivity, pos)
        }
    }

    override fun onProcessMagicPixResult(bitmap: Bitmap, result: Int) {
        val controller = target as MagicPixController
        // The result is posted to the application handler and is not handled on the processor's
        // calling thread.
        AppContextHolder.getInstance().getmApplicationHandler().post(
            androidx.activity.MagicPixResultRunnable(controller, bitmap, result)
        )
    }

    override fun onRefresh(base: PullToRefreshBase<View>?) {
        ThemeDeviceSettingsHolder.handleListRefresh(target as ThemeDeviceSettingsHolder)
    }

    override fun onReport(event: String, report: ReportListener.ReportPayload) {
        WebrtcPlayerWrap.dispatchReport(target as WebrtcPlayerWrap, event, report)
    }

    override fun onVideoStreamProcessed(data: ByteArray, width: Int, height: Int, format: Int) {
        AiFrameProcessor.handleProcessedFrame(target as AiFrameProcessor, data, width, height, format)
    }

    /**
     * The command's outcome is whatever boolean the private expand-or-collapse method returns.
     * Both the view and the arguments are ignored.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView::class.java.getDeclaredMethod("expandOrCollapseBottomSheetIfPossible")
            .apply { isAccessible = true }.invoke(target as BottomSheetDragHandleView) as Boolean
    }

    override fun run(canvas: Canvas) {
        when (kind) {
            // The views' clip operations are private (they draw the children through super.dispatchDraw).
            23 -> MaskableFrameLayout::class.java.getDeclaredMethod("lambda\$dispatchDraw\$1", Canvas::class.java)
                .apply { isAccessible = true }.invoke(target as MaskableFrameLayout, canvas)
            else -> NavigationView::class.java.getDeclaredMethod("lambda\$dispatchDraw\$0", Canvas::class.java)
                .apply { isAccessible = true }.invoke(target as NavigationView, canvas)
        }
    }

    /**
     * The result is handed to the I/O executor instead of being processed inline.
     */
    override fun invoke(success: Boolean, message: String) {
        // target must be the download task, and the task object is handed to the executor together
        // with the message and the success flag.
        val downloadTask = target as M3u8DownloadTask
        AddxExecutors.ioExecutor.execute(FragmentTask(downloadTask, 1, message, success))
    }

    // Matches when the view is an instance of any of the target classes.
    override fun run(view: View?): Boolean {
        // An empty array, or a null view (isInstance(null) is false), gives false.
        val classes = target as Array<Class<*>>
        for (type in classes) {
            if (type.isInstance(view)) {
                return true
            }
        }
        return false
    }
}

/*
 * Each interface method casts the three captured values to the types that method expects, then
 * either forwards them to a static helper or runs its own logic, so an instance works only through
 * the interface its creator meant. Any other use fails with a ClassCastException at the first
 * cast. The image callback writes to a shared Ref holder, and the item click appends to a shared
 * StringBuilder, so whoever created them sees those changes.
 */
package androidx.camera.core.processing

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.a4x.ai.callback.ImageAlgorithmCallBack
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import com.ai.a4xstandarddesign.segmented.SegmentedControlView
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.NodePreferences
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.mine.account.LoginActivity
import com.ai.theme.LibraryMainView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.jvm.internal.Ref
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import SegmentLib.SegmentItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// Shared callback holding three captured values; each implemented interface reads them in its own way.
class ThreeValueCallback(state: Any?, target: Any?, extra: Any?) : CallbackToFutureAdapter.Resolver<Any?>, ImageAlgorithmCallBack, OnCompleteListener<Any?>, CommonUtils.ResultListener, CommonBottomDialog.ItemClickListener, SegmentedControlView.OnItemClickListener, SynchronizationGuard.CriticalSection<Any?> {
  /**
   * The meaning of state, target and extra depends on which callback this instance serves; the
   * constructor only stores them.
   */
  @JvmField val state: Any? = state
  @JvmField val target: Any? = target
  @JvmField val extra: Any? = extra
  /**
   * getDeclaredMethod throws NoSuchMethodException if no lambda method has this exact name and
   * parameter list; isAccessible must be set before invoke, or the call is refused.
   */
  override fun execute(): Any? {
    // The scheduler's critical section (persist the event, schedule its upload) is private to the library.
    return DefaultScheduler::class.java.getDeclaredMethod("lambda\$schedule\$0", TransportContext::class.java, EventInternal::class.java)
      .apply { isAccessible = true }.invoke(state as DefaultScheduler, target as TransportContext, extra as EventInternal)
  }
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    // The value returned here is the resolver's tag, which the adapter uses to describe its
    // future.
    return DefaultSurfaceProcessor.dzees_1765941990_o00Oo000(state as DefaultSurfaceProcessor, target as DynamicRange, extra as ShaderProvider, completer)
  }
  /**
   * The sign of result picks the branch: positive decodes the x-by-y bytes into a new bitmap, zero
   * reuses the source bitmap unchanged, and negative reports an error and leaves the holder
   * untouched.
   */
  override fun onImageProcessed(bytes: ByteArray?, x: Int, y: Int, result: Int) {
    @Suppress("UNCHECKED_CAST")
    val image = state as Ref.ObjectRef<Bitmap?>
    val callback = target as ResultCallback3<Bitmap>
    val sourceImage = extra as Bitmap
    if (result > 0) {
      val bmp: Bitmap = BitmapBlurUtil.byteArrayToBitmap(bytes, x, y)
      // The holder is filled before onSuccess, so code run by the callback can already read the
      // new image.
      image.element = bmp
      callback.onSuccess(result, "", bmp)
    } else if (result == 0) {
      image.element = sourceImage
      callback.onSuccess(result, "", sourceImage)
    } else {
      callback.onError(result, "magicPix convert fail")
    }
  }
  override fun onCallback(result: CommonUtils.ActionResult?) {
    GiveAMarkHelper.onMediaPicked(state as ArrayList<*>, target as CustomLayoutDialog, extra as BaseActivity, result)
  }
  /**
   * The listener is passed on to the flow's completion handler even when it is null, but the
   * failure branch calls it only when it is non-null.
   */
  override fun onComplete(task: Task<Any?>) {
    val manager = state as ReviewManager
    val activity = target as Activity
    LogUtils.d("GiveAMarkHelper", "directGiveAmarkToGooglePlay addOnCompleteListener")
    val successful = task.isSuccessful()
    val listener = extra as GiveAMarkHelper.ResultListener?
    if (successful) {
      LogUtils.d("GiveAMarkHelper", "directGiveAmarkToGooglePlay addOnCompleteListener success")
      // Reading task.result is reached only after the success check, because a failed task would
      // throw here.
      val reviewInfo = task.result as ReviewInfo
      val flow = manager.launchReviewFlow(activity, reviewInfo)
      @Suppress("UNCHECKED_CAST")
      (flow as Task<Any?>).addOnCompleteListener(androidx.camera.camera2.internal.compat.workaround.SingleTargetCallback(listener, 18))
    } else if (listener != null) {
      listener.onErrorListener()
    }
  }
  override fun onItemClick(item: SegmentItem, position: Int) {
    LibraryMainView.handleSegmentClick(state as LibraryMainView, target as ThemeLibraryViewBase.TitleBarListener, extra as View, item)
  }
  /**
   * When the flag is true, "test" sets a fixed base URL, "prod" opens the switch dialog with the
   * host unchanged, and any other text, for example "eu", is appended as "eu-" before the dialog
   * opens.
   */
  override fun onItemClick(position: Int, text: String) {
    val activity = state as LoginActivity
    val multiFlag = target as Boolean
    val host = extra as StringBuilder
    if (multiFlag) {
      if (text.equals("test")) {
        NodePreferences.getInstance(activity).setBaseUrl("https://api-test.camera-cloud.example")
      } else {
        // Any choice other than "prod" becomes a prefix of the host name
        if (!text.equals("prod")) {
          host.append(text)
          host.append("-")
        }
        activity.showSwitchDialog(false, host)
      }
    } else {
      // The builder is the same object as host, so the host prefix plus text plus the fixed suffix
      // becomes the base URL, and the shared builder keeps this text.
      val builder = host.append(text).append(".camera-app.example")
      NodePreferences.getInstance(activity).setBaseUrl(builder.toString())
    }
  }
}

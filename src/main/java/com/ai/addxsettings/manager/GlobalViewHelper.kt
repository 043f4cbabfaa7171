/*
 * Keeps one process-wide set of progress overlays for device jobs, either an SD card format or a
 * firmware update, keyed by serial number plus job type, and shows them over the current
 * activity's content frame. updateView creates an entry on first use, inflates its view and adds
 * it to the stored root, then pushes state and progress into it. attach moves every existing
 * overlay off its old parent before binding a new root, and detach unbinds the root while keeping
 * the entries. On reaching SUCCESS or FAILED an entry is released and a toast or dialog replaces
 * it.
 */
package com.ai.addxsettings.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.internal.runner.SharedHelpers
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.refreshview.CircleProgressBar
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.blankj.rxbus.RxBus
import java.lang.ref.WeakReference

@SuppressLint("InflateParams")
class GlobalViewHelper {

    /**
     * A single lazily built instance; the Java-facing getter and getInstance return the same
     * object.
     */
    companion object {
        @get:JvmName("sharedInstance")
        val instance: GlobalViewHelper by lazy { GlobalViewHelper() }

        @JvmStatic
        fun getInstance(): GlobalViewHelper = instance
    }

    enum class State {
        UPDATING,
        SUCCESS,
        FAILED
    }

    enum class UpdateType {
        TYPE_SD_CARD,
        TYPE_FIRE_UPDATE
    }

    interface ClickFailedCallback {
        fun onClickFailed(sn: String, type: UpdateType?)
    }

    /**
     * Mutable record for one overlay; entries live in the views map under the key sn + type.
     */
    class UpdateItem {
        var contentView: View? = null
        var progress: Int = 0
        var type: UpdateType? = null
        var sn: String? = null
        var callBack: ClickFailedCallback? = null
        var state: State? = null
    }

    private var currentActivity: Activity? = null
    // 使用 WeakReference 避免内存泄漏
    private var activityRootRef: WeakReference<FrameLayout>? = null
    /**
     * Keys are the serial number joined with the enum name, so sn "A1" with TYPE_SD_CARD gives
     * "A1TYPE_SD_CARD".
     */
    private var views = HashMap<String, UpdateItem?>()
    /**
     * Used as the inflation context when no activity is attached.
     */
    private var appContext: Context = MyApp.instance

    /**
     * Re-shows the overlay for one job on a new activity without reapplying its state; nothing is
     * added if the root could not be found.
     */
    fun attach(activity: Activity, sn: String, type: UpdateType) {
        attachActivity(activity)
        val item = findItem(sn, type)
        item?.contentView?.let { content ->
            activityRootRef?.get()?.addView(content)
        }
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "event_click_fire_update_state")
    }

    fun attach(activity: Activity, sn: String) {
        attachActivity(activity)
        // A firmware entry takes priority, so the SD card entry is only shown when no firmware
        // entry exists for this serial number.
        var item = findItem(sn, UpdateType.TYPE_FIRE_UPDATE)
        if (item != null) {
            item.contentView?.let { content ->
                activityRootRef?.get()?.addView(content)
            }
            // updateView sets a state right after storing a new entry, so stored entries carry
            // one; reapplying it can release an entry that finished while no activity was
            // attached.
            applyState(item, item.state!!)
        } else {
            item = findItem(sn, UpdateType.TYPE_SD_CARD)
            if (item != null) {
                item.contentView?.let { content ->
                    activityRootRef?.get()?.addView(content)
                }
                applyState(item, item.state!!)
            }
        }
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "event_click_fire_update_state")
    }

    fun detach(activity: Activity) {
        // A different activity here means the stored one was never detached; everything is still
        // cleaned up below.
        if (activity != currentActivity) {
            // 可能存在内存泄漏, 记录下来
            LogUtils.e("GlobalViewHelper", "maybe some leak ${currentActivity?.componentName}")
        }
        // 内存回收
        views.forEach { entry ->
            removeFromParent(entry.value)
        }
        // The views map is kept so a later attach can put the same overlays back.
        currentActivity = null
        activityRootRef = null
        LogUtils.d("GlobalViewHelper", "detach----")
    }

    private fun attachActivity(activity: Activity) {
        // 保存对当前Activity的引用
        currentActivity = activity
        val rootView = getActivityRoot(activity)
        if (rootView == null) {
            activityRootRef = null
        } else {
            // 处理旧的视图
            views.forEach { entry ->
                removeFromParent(entry.value)
            }
            // If no root was found the old views stay where they are and the reference is cleared.
            activityRootRef = WeakReference(rootView)
        }
        LogUtils.d("GlobalViewHelper", "attach++++")
    }

    private fun applyState(item: UpdateItem, state: State) {
        val contentView = item.contentView!!
        // The event is posted on every state change, including repeated UPDATING entries after a
        // change.
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "event_click_fire_update_state")
        when (state) {
            State.UPDATING -> {
                contentView.findViewById<View>(R.id.loading_container)?.visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.result)?.visibility = View.GONE
            }

            State.SUCCESS -> {
                // Without an activity this returns before releasing, so the entry keeps its
                // finished state and is handled again by attach(activity, sn).
                val activity = currentActivity ?: return
                // The entry is removed from the map and its view from the parent before the toast
                // or dialog appears, so a later updateView for the same job starts a fresh
                // overlay.
                release(item.sn!!, item.type!!)
                if (item.type == UpdateType.TYPE_FIRE_UPDATE) {
                    ToastUtils.showShort(R.string.firmware_upgraded_successfully)
                } else if (item.type == UpdateType.TYPE_SD_CARD) {
                    ToastUtils.showShort(R.string.sd_card_format_success)
                }

            }

            State.FAILED -> {
                val activity = currentActivity ?: return
                release(item.sn!!, item.type!!)
                if (item.type == UpdateType.TYPE_FIRE_UPDATE) {
                    var dialog = CommonBottomDialog.Builder(activity)
                        .LayoutId(if (AppFuntionHelper.isKIWIBIT()) R.layout.b_common_window else R.layout.common_window)
                        .gravity(Gravity.CENTER)
                        .create()
                    // The result dialog reuses the overlay layout, hiding its loading part; for
                    // firmware its result text stays as the layout defines it.
                    dialog.findViewById<View>(R.id.loading_container).visibility = View.GONE

                    dialog.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.i_know).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                    return
                }

                if (item.type == UpdateType.TYPE_SD_CARD) {
                    var dialog = CommonBottomDialog.Builder(activity)
                        .LayoutId(if (AppFuntionHelper.isKIWIBIT()) R.layout.b_common_window else R.layout.common_window)
                        .gravity(Gravity.CENTER)
                        .create()
                    dialog.findViewById<View>(R.id.loading_container).visibility = View.GONE
                    // Only the SD card case replaces the result text.
                    dialog.findViewById<TextView>(R.id.result_text).setText(R.string.sd_card_format_failed)
                    dialog.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.i_know).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                    return
                }
            }
        }
    }

    /**
     * An SD card entry decides the answer by itself: if one exists and is not UPDATING this
     * returns false without looking at the firmware entry.
     */
    fun isUpdating(sn: String): Boolean {
        var item = views[sn + UpdateType.TYPE_SD_CARD]
        if (item != null) {
            return item.state == State.UPDATING
        }
        item = views[sn + UpdateType.TYPE_FIRE_UPDATE]
        if (item != null) {
            return item.state == State.UPDATING
        }
        return false
    }

    /**
     *
     * 是否在升级
     */
    fun isFireUpdating(sn: String): Boolean {
        var item = views[sn + UpdateType.TYPE_FIRE_UPDATE]
        // Unlike isUpdating, an entry also needs a view to count.
        return item != null && item.contentView != null && item.state == State.UPDATING
    }


    fun isSDUpdating(sn: String): Boolean {
        var item = views[sn + UpdateType.TYPE_SD_CARD]
        return item != null && item.contentView != null && item.state == State.UPDATING
    }


    /**
     * Safe to call for unknown keys; only the log line is written then.
     */
    fun release(sn: String, type: UpdateType) {
        val key = sn + type
        val item = views[key]
        item?.let {
            views.remove(key)
            removeFromParent(it)
        }
        LogUtils.d("GlobalViewHelper", "releaseView sn = $sn type = $type")
    }

    private fun updateProgress(progress: Int, contentView: View) {
        // The two layouts use different view ids, so this branch must match the layout chosen in
        // updateView; for 45 both show "45%".
        if (AppFuntionHelper.isKIWIBIT()) {
            GlobalSwap.id<TextView>(R.id.tv_progress, contentView)
                .text = "${String.format("%s", progress.toString())}%"
            GlobalSwap.id<CircleProgressBar>(R.id.pd_process, contentView).setProgress(progress)

        } else {
            GlobalSwap.id<TextView>(R.id.progress_text, contentView)
                .text = "${String.format("%s", progress.toString())}%"
            (GlobalSwap.id<View>(R.id.progress, contentView) as ProgressBar).progress =
                progress
        }
    }

    /**
     * Creates the entry on first call, then applies the state only when it changed and updates
     * progress only while UPDATING.
     */
    fun updateView(sn: String, type: UpdateType, state: State, progress: Int? = null) {
        var item = findItem(sn, type)
        if (item == null) {
            item = UpdateItem()
            if (AppFuntionHelper.isKIWIBIT()) {
                // The inflated view has no parent yet; it is attached below only if a root is
                // currently bound, otherwise attach adds it later.
                item!!.contentView = (LayoutInflater.from(
                    currentActivity ?: appContext
                ).inflate(R.layout.layout_bottom_indicator, null, false)) as ConstraintLayout

                if (type == UpdateType.TYPE_FIRE_UPDATE) {
                    item!!.contentView!!.findViewById<TextView>(R.id.tv_desc)
                        .setText(GlobalSwap.resConfig(R.string.device_restarted_update)
                            .appendDevice().configDevice())
                } else {
                    item!!.contentView!!.findViewById<TextView>(R.id.tv_desc)
                        .setText(R.string.sd_is_formatting)
                }

                item.contentView?.let { content ->
                    val layoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // This overlay sits at the bottom at full width with its own height, while the
                    // other layout is added with the root's default params.
                    layoutParams.gravity = Gravity.BOTTOM

                    // indexOfChild guards against adding the same view twice; with no root the
                    // comparison is false and nothing is added.
                    if (activityRootRef?.get()?.indexOfChild(content) == -1) {
                        activityRootRef?.get()?.addView(content, layoutParams)
                    }

                }
            } else {
                item!!.contentView = (LayoutInflater.from(
                    currentActivity ?: appContext
                ).inflate(R.layout.common_window, null, false)) as FrameLayout

                if (type == UpdateType.TYPE_FIRE_UPDATE) {
                    item!!.contentView!!.findViewById<TextView>(R.id.desc)
                        .setText(GlobalSwap.resConfig(R.string.device_restarted_update)
                            .appendDevice().configDevice())
                } else {
                    item!!.contentView!!.findViewById<TextView>(R.id.desc)
                        .setText(R.string.sd_is_formatting)
                }
                item.contentView?.let { content ->
                    activityRootRef?.get()?.addView(content)
                }
            }
            item.type = type
            item.sn = sn
            // Stored before applyState so a SUCCESS or FAILED first call can find and release it
            // right away.
            views[sn + type] = item
        }


        // 更新状态
        val curState = item.state
        // A first call has no state yet, so it always applies; if it applies SUCCESS or FAILED the
        // entry is released and the progress block below is skipped.
        if (curState == null || curState != state) {
            item.state = state
            applyState(item, state)
        }

        // 更新进度
        if (item.state == State.UPDATING) {
            if (type == UpdateType.TYPE_SD_CARD) {
                if (progress == null) {
                    // Without a reported value SD progress advances 5 per call and is held at 99,
                    // so 95 becomes 100 and is cut to 99; it never shows 100 by itself.
                    item.progress += 5
                    if (item.progress >= 99) {
                        item.progress = 99
                    }
                    updateProgress(item.progress, item.contentView!!)
                } else {
                    // An explicit SD value is shown but not stored, so a later call without a
                    // value continues from the stored count.
                    updateProgress(progress, item.contentView!!)
                }

            } else {
                // Firmware progress only moves when a value is given, and that value is stored.
                if (progress != null) {
                    item.progress = progress
                    updateProgress(progress, item.contentView!!)
                }
            }
        }
    }

    private fun findItem(sn: String, type: UpdateType): UpdateItem? {
        var key = sn + type
        return views[key]
    }

    private fun removeFromParent(item: UpdateItem?) {
        // Returns quietly for a missing entry, a missing view or a view that has no ViewGroup
        // parent.
        item ?: return
        val contentView = item.contentView ?: return
        val parent = contentView.parent as? ViewGroup ?: return
        parent.removeView(contentView) // 直接移除，避免多次判断
    }

    fun getActivityRoot(activity: Activity?): FrameLayout? {
        activity ?: return null
        return try {
            // A missing content view or one that is not a FrameLayout makes the cast throw, which
            // is caught and turned into null.
            activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

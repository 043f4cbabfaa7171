/*
 * Shows a guide overlay over an Activity: a mask around the target views, plus a card with a
 * title, text, a button and an arrow pointing at the first target. A Builder collects the
 * settings, and build() checks them and registers the new helper as the one current tour,
 * dismissing an older tour that is still showing. show() calls onShow, which waits for the first
 * target's layout if it is not ready, and then showInternal adds the container to the Activity's
 * content view. positionTour then posts layoutCard and after it alignArrow. Dismissing fades the
 * container out, and the companion's cleanup detaches the listeners and views, resets the shared
 * state and runs the dismiss callback.
 */
package com.ai.guard.vicohome.weiget.feature

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.lifecycle.ActivityStateListener
import app.lifecycle.TourLayoutListener
import app.lifecycle.TriangleDrawable
import app.lifecycle.dpToPx
import com.ai.guard.vicohome.R
import java.lang.ref.WeakReference

private const val TAG = "FeatureTourHelper"

/**
 * 功能引导工具类
 */
class FeatureTourHelper private constructor(builder: Builder) : ActivityStateListener {

    /**
     * Held weakly so a tour kept by a caller does not keep its Activity alive; every use re-reads
     * it and treats null as gone.
     */
    internal val contextRef = WeakReference(builder.context)

    private val targetViews = builder.targetViews
    private val radius = builder.radius
    private val title = builder.title
    private val content = builder.content
    private val buttonText = builder.buttonText
    private val arrowPosition = builder.arrowPosition
    /**
     * Runs once a tour ends through cleanup, and also when onShow gives up for lack of a target
     * view or an Activity.
     */
    val dismissCallback = builder.dismissCallback
    private val tourListener = builder.tourListener
    internal val dismissOnPause = builder.dismissOnPause

    private var container: FrameLayout? = null
    private var maskView: MaskView? = null
    private var contentCard: LinearLayout? = null
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var actionButton: Button? = null
    private var arrowView: View? = null

    /**
     * Set to true at the start of showInternal and back to false only in cleanup; it guards
     * repeated show and dismiss calls.
     */
    internal var isShowing = false

    // 生命周期回调
    private val lifecycleCallbacks = LifecycleCallbacks(this)

    // 视图树布局监听器
    private val layoutListener = TourLayoutListener(this)

    /**
     * Registered when the helper is built, before any show; cleanup unregisters it when the
     * context is still reachable.
     */
    init {
        (contextRef.get()?.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * 显示引导
     */
    fun show() {
        // Checked here as well as in onShow so that a released context only logs and never reaches
        // the show path.
        if (contextRef.get() == null) {
            Log.e(TAG, "Context is null, cannot show feature tour")
            return
        }

        onShow()
    }

    /**
     * 关闭引导
     */
    fun dismiss() {
        onDismiss()
    }

    /**
     * 检查是否正在显示
     */
    fun isShowing(): Boolean = isShowing


    /**
     * 配置变化时更新位置
     */
    override fun onConfigurationChanged() {
        // Repositions against the first target only, the same view that showInternal anchors the
        // card and arrow to.
        targetViews?.firstOrNull()?.let { positionTour(it) }
    }

    override fun onDismiss() {
        if (!isShowing) {
            Log.d(TAG, "Already dismissed")
            return
        }

        // The fade-out runs on the container, and cleanup runs only from its end action, 150 ms
        // later.
        container?.animate()
            ?.alpha(0f)
            ?.setDuration(150)
            ?.withEndAction {
                cleanup(this)
            }
            ?.start()
    }

    override fun onShow() {
        if (isShowing) {
            Log.d(TAG, "Already showing, ignoring show request")
            return
        }

        // Only the first target anchors the card and arrow; the whole list goes to MaskView.
        val targetView = targetViews?.firstOrNull()
        val callback = dismissCallback

        if (targetView == null) {
            Log.e(TAG, "No target view found")
            callback?.invoke()
            return
        }

        val context = contextRef.get()
        if (context !is Activity) {
            Log.e(TAG, "Context must be an Activity")
            callback?.invoke()
            return
        }

        // A view that is attached and laid out has real bounds to measure; otherwise a
        // ViewLayoutWaiter is registered on the target's view tree as a global layout listener.
        if (targetView.isAttachedToWindow && targetView.isLaidOut) {
            Log.d(TAG, "View already laid out, showing immediately")
            showInternal(targetView)
        } else {
            Log.d(TAG, "Waiting for view layout")
            val listener = ViewLayoutWaiter(this, targetView)
            targetView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * 实际显示 UI
     */
    fun showInternal(targetView: View) {
        if (isShowing) {
            Log.d(TAG, "Already showing in showInternal")
            return
        }

        // Set before any view is built, so a second call that arrives during setup returns at the
        // guard above.
        isShowing = true
        tourListener?.onShow()

        // 创建容器
        val context = contextRef.get()
        if (context == null) {
            Log.e(TAG, "Context is null, cannot perform operation")
        } else {
            val activity = context as? Activity
            if (activity != null) {
                val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
                val inflater = LayoutInflater.from(context)
                // Inflated against rootView without attaching it, so the root's layout params
                // apply; it is added explicitly with full-screen params below.
                container = inflater.inflate(R.layout.feature_tour_container, rootView, false) as? FrameLayout
                container?.apply {
                    // A clickable, focusable full-screen container takes the touches meant for the
                    // screen beneath, so only the tour responds.
                    isClickable = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                }

                // 绑定视图
                container?.let { cont ->
                    contentCard = cont.findViewById(R.id.content_card)
                    titleText = cont.findViewById(R.id.title_text)
                    contentText = cont.findViewById(R.id.content_text)
                    actionButton = cont.findViewById(R.id.action_button)
                    arrowView = cont.findViewById(R.id.arrow_view)

                    // 设置容器为全屏
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    cont.layoutParams = params

                    // 添加到根视图
                    rootView.addView(cont)
                }
            }
        }
        // 设置文本内容
        titleText?.text = title
        contentText?.text = content
        actionButton?.apply {
            text = buttonText
            isClickable = true
            isFocusable = true
            // The listener is told about the tap before onDismiss starts the fade-out.
            setOnClickListener {
                tourListener?.buttonClick()
                onDismiss()
            }
        }
        // 创建遮罩视图
        maskView = MaskView(
            context = contextRef.get()!!,
            views = targetViews ?: emptyList(),
            radius = radius
        ).also {
            // Index 0 puts the mask beneath the inflated card and arrow, so they draw on top of
            // it.
            container?.addView(it, 0)
        }

        // 设置箭头背景
        arrowView?.background = TriangleDrawable()

        // 定位引导
        positionTour(targetView)

        // 添加进入动画
        container?.apply {
            // Starts fully transparent so the 150 ms fade-in matches the fade-out in onDismiss.
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(150)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        // 添加布局监听
        container?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        Log.d(TAG, "Feature tour shown successfully")
    }

    /**
     * 定位引导
     */
    private fun positionTour(targetView: View) {
        val context = contextRef.get() ?: run {
            Log.e(TAG, "Context is null, cannot perform operation")
            return
        }

        val targetRect = Rect()
        // Only the visible part of the target counts, which is then moved into the mask's
        // coordinates. Example: mask at window y 80 and target top 300 gives 220.
        targetView.getGlobalVisibleRect(targetRect)

        val containerLoc = IntArray(2)
        maskView?.getLocationInWindow(containerLoc)
        targetRect.offset(-containerLoc[0], -containerLoc[1])

        // If metrics are missing, both sizes fall back to 0, and layoutCard then works with an
        // empty screen.
        val screenWidth = context.resources?.displayMetrics?.widthPixels ?: 0
        val screenHeight = context.resources?.displayMetrics?.heightPixels ?: 0
        if (contextRef.get() == null) {
            Log.e(TAG, "Context is null, cannot perform operation")
        } else {
            // Posted so the card has been measured: measuredHeight is 0 until then.
            contentCard?.post {
                layoutCard(screenWidth, targetRect, screenHeight)
            }
        }
        if (contextRef.get() == null) {
            Log.e(TAG, "Context is null, cannot perform operation")
        } else {
            // Posted after the card so the arrow's rotation is current and its width is known;
            // before layout, arrowView.width reads 0 and the TOP_RIGHT and TOP_CENTER offsets would be off.
            arrowView?.post {
                alignArrow(targetRect)
            }
        }
    }

    /**
     * 构建器
     */
    class Builder(internal val context: Context) {
        /**
         * These hold defaults until the setters run; build() rejects empty target lists and an
         * empty title or content.
         */
        internal var targetViews: List<View>? = null
        internal var radius: Int = 0
        internal var title: String = ""
        internal var content: String = ""
        internal var buttonText: String = ""
        internal var arrowPosition: ArrowPosition = ArrowPosition.TOP_LEFT
        internal var dismissCallback: (() -> Unit)? = null
        internal var dismissOnPause: Boolean = false
        internal var tourListener: DismissCallback? = null

        fun setTargetViews(views: List<View>) = apply { this.targetViews = views }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setTitle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }
        fun setButtonText(text: String) = apply { this.buttonText = text }
        fun setArrowPosition(position: ArrowPosition) = apply { this.arrowPosition = position }
        fun setDismissCallback(callback: () -> Unit) = apply { this.dismissCallback = callback }

        /** A fuller listener: told when the tour shows, when its button is tapped and when it ends. */
        fun setDismissCallback(callback: DismissCallback) = apply {
            this.tourListener = callback
            // Through this overload, every end of the tour reaches the listener as
            // onDismiss(true), including the early exits in onShow.
            this.dismissCallback = { callback.onDismiss(true) }
        }
        fun setDismissOnPause(dismiss: Boolean) = apply { this.dismissOnPause = dismiss }

        fun build(): FeatureTourHelper? {
            return try {
                if (targetViews.isNullOrEmpty()) {
                    Log.e(TAG, "创建引导失败: 未设置目标视图")
                    return null
                }
                if (title.isEmpty() || content.isEmpty()) {
                    Log.e(TAG, "创建引导失败: 标题和内容不能为空")
                    return null
                }
                FeatureTourHelper(this).also {
                    // Registering here, not in show(), means that building alone already dismisses
                    // a tour that is showing.
                    InstanceHolder.setInstance(it)
                }
            } catch (e: Exception) {
                Log.e(TAG, "创建引导失败: ${e.message}")
                null
            }
        }
    }

    /** The stages of a tour that a caller may follow. */
    interface DismissCallback {
        fun onDismiss(isUserDismiss: Boolean)
        fun onShow()
        fun onTutorialNeedDismiss(isUserDismiss: Boolean)
        fun overlay(isUserDismiss: Boolean)
        fun finish()
        fun cancelClick()
        fun buttonClick()
    }

    companion object {

        /** Points the card's arrow at the target's rectangle (run once the card is laid out). */
        @JvmStatic
        fun alignArrow(helper: FeatureTourHelper, targetRect: Rect) {
            // A static entry for helper.alignArrow, which is private, so it can be called from
            // outside the class.
            helper.alignArrow(targetRect)
        }

        /** Whether a tour is on screen now. */
        fun isShowing(): Boolean = InstanceHolder.current()?.isShowing == true

        /**
         * 创建引导
         */
        @JvmStatic
        fun create(builder: Builder): FeatureTourHelper? {
            return builder.build()
        }

        /**
         * 安全显示引导（自动清空旧实例）
         */
        @JvmStatic
        fun safeShow(builder: Builder): Boolean {
            // Returns true whenever an instance was built, even if show() or onShow then stops
            // early.
            val instance = builder.build()
            if (instance == null) {
                return false
            }

            instance.show()

            return true
        }


        /**
         * Detaches the layout and lifecycle listeners and the container only while the context is
         * reachable. The reset and callback below run in every case.
         */
        private fun cleanup(instance: FeatureTourHelper) {
            val context = instance.contextRef.get()
            if (context == null) {
                Log.e(TAG, "Context is null, cannot perform operation")
            } else {
                Log.d(TAG, "Cleaning up resources")

                try {
                    // 移除布局监听器
                    val container = instance.container
                    container?.viewTreeObserver?.removeOnGlobalLayoutListener(instance.layoutListener)

                    // 移除生命周期监听器
                    (instance.contextRef.get()?.applicationContext as? Application)
                        ?.unregisterActivityLifecycleCallbacks(instance.lifecycleCallbacks)

                    val parent = instance.container?.parent as? ViewGroup
                    parent?.removeView(instance.container)
                } catch (e: Exception) {
                    Log.e(TAG, "Error during cleanup", e)
                } finally {
                    // 清空视图引用
                    instance.apply {
                        // Clears the view references so later positioning posts and calls find
                        // null and do nothing.
                        container = null
                        contentCard = null
                        maskView = null
                        arrowView = null
                        titleText = null
                        contentText = null
                        actionButton = null

                        // 清空单例引用
                        if (InstanceHolder.current() === this) InstanceHolder.clearInstance()
                    }
                }
            }
            // The current-instance check skips clearing when a newer tour is registered, since
            // building one replaced the holder. The callback runs last, after the reset, so a tour
            // shown from it sees isShowing false.
            instance.isShowing = false
            // 清空单例引用
            if (InstanceHolder.current() === instance) InstanceHolder.clearInstance()
            // 调用关闭回调
            instance.dismissCallback?.invoke()
            Log.d(TAG, "Feature tour dismissed")
        }
    }

    /**
     * 定位内容卡片
     */
    private fun layoutCard(screenWidth: Int, targetRect: Rect, screenHeight: Int) {
        // width and leftMargin go into the card's own params object before the early return below,
        // so on that return they apply only at a later layout pass.
        val cardParams = contentCard?.layoutParams as? FrameLayout.LayoutParams ?: return
        val cardHeight = contentCard?.measuredHeight ?: 0
        val context = contextRef.get()

        // 12dp is kept at each side of the card; 8dp is kept from the screen edges and 8dp from
        // the target.
        val margin = context?.dpToPx(12) ?: 0
        val edgeMargin = context?.dpToPx(8) ?: 0
        val targetMargin = context?.dpToPx(8) ?: 0

        cardParams.width = screenWidth - margin * 2
        cardParams.leftMargin = margin

        // Example with 1px per dp: screen 1000, target top 850 and bottom 900, card height 200.
        // That gives spaceBelow 84 and spaceAbove 834, so the card goes above at 850 - 200 - 16 =
        // 634.
        val spaceBelow = screenHeight - (targetRect.bottom + targetMargin + edgeMargin)
        val spaceAbove = targetRect.top - edgeMargin - targetMargin

        val topMargin = when {
            // 下方不够，放在上方并翻转箭头
            cardHeight > spaceBelow && spaceAbove > cardHeight -> {
                // A card above the target turns the arrow 180 degrees; alignArrow reads this
                // rotation to put the arrow above the target.
                arrowView?.rotation = 180f
                arrowView?.visibility = View.VISIBLE
                targetRect.top - cardHeight - targetMargin - edgeMargin
            }

            // 上下都不够，垂直居中并隐藏箭头
            cardHeight > spaceBelow && cardHeight > spaceAbove -> {
                // If spaceAbove exactly equals cardHeight, neither this case nor the one above
                // matches, and the card goes below.
                arrowView?.visibility = View.GONE
                (screenHeight - cardHeight) / 2
            }

            // 放在目标下方
            else -> {
                arrowView?.rotation = 0f
                arrowView?.visibility = View.VISIBLE
                targetRect.bottom + targetMargin + edgeMargin
            }
        }

        // The upper bound is raised to at least edgeMargin so coerceIn never gets min above max. A
        // 1200px card on a 1000px screen clamps to 8.
        val cardTop = topMargin.coerceIn(
            edgeMargin,
            (screenHeight - cardHeight - edgeMargin).coerceAtLeast(edgeMargin)
        )
        // Setting params lays the tour out again, which positions it again: only a move is applied
        if (contentCard?.isLaidOut == true && cardParams.topMargin == cardTop) return
        cardParams.topMargin = cardTop
        contentCard?.layoutParams = cardParams
    }

    /**
     * 对齐箭头
     */
    private fun alignArrow(targetRect: Rect) {
        val arrowParams = arrowView?.layoutParams as? FrameLayout.LayoutParams ?: return
        val lastTop = arrowParams.topMargin
        val lastLeft = arrowParams.leftMargin
        // The arrow is placed 8dp below the target, or 8dp above it when layoutCard has flipped
        // it; layoutCard only rotates or hides it.
        arrowParams.topMargin = if (arrowView?.rotation == 180f) {
            // Subtracting the arrow's height puts its bottom, not its top, 8dp above the target.
            targetRect.top - (contextRef.get()?.dpToPx(8) ?: 0) - (arrowView?.height ?: 0)
        } else {
            targetRect.bottom + (contextRef.get()?.dpToPx(8) ?: 0)
        }
        when (arrowPosition) {
            // Example with 1px per dp, target left 100 and right 300, arrow width 24: TOP_LEFT
            // gives 120, TOP_RIGHT 256 and TOP_CENTER 188.
            ArrowPosition.TOP_LEFT -> arrowParams.leftMargin =
                targetRect.left + (contextRef.get()?.dpToPx(20) ?: 0)

            ArrowPosition.TOP_RIGHT -> arrowParams.leftMargin =
                targetRect.right - (contextRef.get()?.dpToPx(20) ?: 0) - (arrowView?.width ?: 0)

            ArrowPosition.TOP_CENTER -> arrowParams.leftMargin =
                targetRect.centerX() - (arrowView?.width ?: 0) / 2
        }
        // Setting params lays the tour out again, which positions it again: only a move is applied
        if (arrowView?.isLaidOut == true && arrowParams.topMargin == lastTop && arrowParams.leftMargin == lastLeft) return
        // Re-setting the params triggers another layout, so the margins recorded above let an
        // unchanged position skip it.
        arrowView?.layoutParams = arrowParams
    }

    private object InstanceHolder {
        /**
         * A weak reference, so the holder never keeps a finished tour or its Activity alive.
         */
        private var instanceRef: WeakReference<FeatureTourHelper>? = null

        // 设置单例
        fun setInstance(instance: FeatureTourHelper) {
            // 关闭旧实例
            instanceRef?.get()?.let { oldInstance ->
                if (oldInstance.isShowing) {
                    // Only a tour that is showing is dismissed. Its cleanup later finds the new
                    // instance registered and leaves it there.
                    oldInstance.dismiss()
                }
            }
            // 设置新实例
            instanceRef = WeakReference(instance)
        }

        /**
         * Returns null both after clearInstance and once the weakly held helper has been
         * collected.
         */
        fun current(): FeatureTourHelper? = instanceRef?.get()

        // 清空单例
        fun clearInstance() {
            instanceRef = null
        }
    }
}

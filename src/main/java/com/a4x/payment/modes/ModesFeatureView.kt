/*
 * Shows scene modes as a three-column grid with a countdown bar underneath, styled from the
 * ModesFeatureView XML attributes. In init the layout is inflated, the attributes are read and the
 * ModesAdapter is built from them; the adapter then forwards item and settings taps to the
 * registered ModeActionListener. updateModes loads the items and, when the data carries a delay
 * time, starts a timer that drives updateDelayUI and dismissDelayUI. The state field controls
 * whether items can be tapped. Detaching from the window or a lifecycle ON_DESTROY cancels the
 * timer and drops the listener.
 */
package com.a4x.payment.modes

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R
import com.a4x.paymentcore.feature.HomeModesData
import com.a4x.paymentcore.feature.SceneMode
import com.belvovia.common.utils.LogUtils

/**
 * 场景模式组件
 * 支持自定义属性
 */
class ModesFeatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /**
     * Starts as Normal, so items are enabled at creation; any other state disables them until it
     * returns to Normal.
     */
    private var state: ModeState = ModeState.Normal

    private val adapter: ModesAdapter
    private val recyclerView: RecyclerView

    /**
     * Internal rather than private, so other code in this module can reach the container; its
     * height and margins are zero whenever the countdown is hidden.
     */
    internal val countdownContainer: LinearLayout
    private val countdownText: TextView
    private var countdownTimer: CountDownTimer? = null

    private var modeActionListener: ModeActionListener? = null



    /** 模式项背景 */
    private var modeItemBackground: Drawable? = null
    /** 模式项文本颜色 */
    private var modeItemTextColor: Int = 0
    /** 模式项文本大小 */
    private var modeItemTextSize: Float = 0f

    /** 模式项选中时背景 */
    private var modeItemSelectedBackground: Drawable? = null

    /** 模式项选中时文本颜色 */
    private var modeItemSelectedTextColor: Int = 0

    /** 模式项选中时文本大小 */
    private var modeItemSelectedTextSize: Float = 0f


    /** 倒计时文本大小 */
    private var countdownTextSize: Float = 0f
    /** 倒计时文本颜色 */
    private var countdownTextColor: Int = 0

    /** 加载indicator颜色 */
    private var loadingIndicatorColor: Int = 0


    /**
     * 加载属性
     */
    private fun loadAttributes(array: TypedArray) {
        // 模式项属性
        val modeItemCornerRadius = array.getDimension(
            R.styleable.ModesFeatureView_modeItemCornerRadius,
            resources.getDimension(R.dimen.dp_12)
        )

        // Null when the attribute is absent; no default drawable is supplied.
        modeItemBackground = array.getDrawable(R.styleable.ModesFeatureView_modeItemBackground)

        modeItemTextColor = array.getColor(
            R.styleable.ModesFeatureView_modeItemTextColor,
            resources.getColor(R.color.color_3D3E3F)
        )

        // getDimension returns pixels, and dividing by scaledDensity turns them back into sp for
        // setTextSize(float). For example, sp_14 at a scaledDensity of 3 gives 42px, and 42 / 3 =
        // 14.
        modeItemTextSize = array.getDimension(
            R.styleable.ModesFeatureView_modeItemTextSize,
            resources.getDimension(R.dimen.sp_14)
        ).div(context.resources.displayMetrics.scaledDensity)

        modeItemSelectedBackground = array.getDrawable(R.styleable.ModesFeatureView_modeItemSelectedBackground)

        modeItemSelectedTextColor = array.getColor(
            R.styleable.ModesFeatureView_modeItemSelectedTextColor,
            resources.getColor(R.color.white)
        )

        modeItemSelectedTextSize = array.getDimension(
            R.styleable.ModesFeatureView_modeItemSelectedTextSize,
            resources.getDimension(R.dimen.sp_14)
        ).div(context.resources.displayMetrics.scaledDensity)


        loadingIndicatorColor = array.getColor(
            R.styleable.ModesFeatureView_loadingIndicatorColor,
            resources.getColor(R.color.theme_color)
        )

        // 倒计时属性
        countdownTextSize = array.getDimension(
            R.styleable.ModesFeatureView_countdownTextSize,
            resources.getDimension(R.dimen.sp_14)
        ).div(context.resources.displayMetrics.scaledDensity)

        countdownTextColor = array.getColor(
            R.styleable.ModesFeatureView_countdownTextColor,
            resources.getColor(R.color.e34646)
        )
    }

    /**
     * Order matters here: the layout must be inflated before findViewById, and the attributes must
     * be loaded before the adapter is built, because the adapter takes the style fields as
     * constructor values.
     */
    init {
        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.view_scene_modes, this)

        recyclerView = findViewById(R.id.modesRecyclerView)
        countdownContainer = findViewById(R.id.countdownContainer)
        countdownText = findViewById(R.id.countdownText)

        //如果初始化隐藏，就把高度设置为零
        if (countdownContainer.visibility != View.VISIBLE) {
            // A container that is not visible at inflation gets zero height and margins, the same
            // collapsed shape that the hide animation leaves behind.
            countdownContainer.layoutParams
                ?.let { it as? MarginLayoutParams }
                ?.let {
                    it.height = 0
                    it.topMargin = 0
                    it.bottomMargin = 0
                    countdownContainer.layoutParams = it
                }
        }


        // 读取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.ModesFeatureView).apply {
            try {
                loadAttributes(this)
            } finally {
                // Called in finally so the TypedArray is recycled even if reading an attribute
                // throws.
                recycle()
            }
        }

        // 创建适配器
        adapter = ModesAdapter(
            modeItemBackground,
            modeItemTextColor, modeItemTextSize,modeItemSelectedBackground,
            modeItemSelectedTextColor,
            modeItemSelectedTextSize,
            loadingIndicatorColor,
            onModeClick = {
                modeActionListener?.onModeClick(it.id)
            },
            onSettingClick = {
                modeActionListener?.onSettingClick(it.id)
            })

        // This matches the initial Normal state, so items start enabled.
        adapter.itemEnabled = state == ModeState.Normal

        // 设置RecyclerView
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = adapter
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(ModeItemDecoration())

        countdownText.setTextSize(countdownTextSize)
        countdownText.setTextColor(countdownTextColor)

    }

    /**
     * Returns only the item views the RecyclerView currently has attached, in child order, not one
     * view per adapter item; the list is empty before the first layout.
     */
    fun getAllItemViews(): List<View> {
        val itemViews = mutableListOf<View>()

        // 遍历所有可见的子视图
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            itemViews.add(child)
        }

        return itemViews
    }

    // 通过position获取View
    fun getItemViewAt(position: Int): View? {
        // Returns null if the layout manager is not a GridLayoutManager or if that position is not
        // currently laid out.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        return layoutManager?.findViewByPosition(position)
    }

    /**
     * Only one listener is kept, and a later call replaces it; both adapter callbacks read this
     * field when tapped, so a null listener silently drops taps.
     */
    fun setOnModeActionListener(listener: ModeActionListener) {
        this.modeActionListener = listener
    }

    /** The name the home page implements ModeActionListener under. */
    interface OnModeActionListener : ModeActionListener

    interface ModeActionListener {
        /**
         * 点击回调
         */
        fun onModeClick(modeId: Int)

        /**
         * 设置回调
         */
        fun onSettingClick(modeId: Int)
    }

    /**
     * 更新数据
     */
    fun updateModes(data: HomeModesData) {

        // A null securityModes list becomes an empty grid rather than leaving the old items in
        // place.
        val items = data.securityModes?.map { ModeItemBean.fromSceneMode(it) }
        adapter.updateItems(items ?: emptyList())

        // New data ends any loading state that onModeChangeStart began, which re-enables the
        // items.
        if (state != ModeState.Normal) {
            onModeChangeComplete()
        }
        // When delayTime is null, the countdown is left exactly as it was, whether it is running
        // or shown.
        data.delayTime?.let {
            // delayTime is treated as an epoch time in seconds. For example, a delayTime 30
            // seconds ahead gives remainTime 30, which becomes a 30000 ms timer.
            val remainTime = (it.toInt() - (System.currentTimeMillis() / 1000)).toInt()
            if (remainTime > 0) {
                // A null or unrecognised mode key gives an empty title.
                val title = when (data.currentModeKey ?: "") {
                    "home" -> context.getString(R.string.home_mode_title)
                    "away" -> context.getString(R.string.away_mode_title)
                    "disarmed" -> context.getString(R.string.disarmed_mode_title)
                    else -> ""
                }
                // 取消之前的计时器
                cancelCountdown()
                // 创建并启动新的计时器
                countdownTimer = ModeCountdownTimer(this, title, remainTime * 1000L).start()
            } else {
                LogUtils.d("MODE","倒计时已经结束")
                // An expired delay stops any running timer and collapses the bar.
                cancelCountdown()
                hideCountdownWithAnimation()
            }
        }

    }


    fun onModeChangeStart(){
        setState(ModeState.Loading)
    }

    fun onModeChangeComplete() {
        setState(ModeState.Normal)
    }

    /**
     * Setting the same state again does nothing, so the adapter is only told when the state
     * actually changes.
     */
    fun setState(state: ModeState) {
        if (this.state != state) {
            LogUtils.d("MODE", "状态变更: ${this.state} -> $state")
            this.state = state

            val isEnable = (state == ModeState.Normal)
            adapter.itemEnabled = isEnable
        }

    }

    /**
     * 显示倒计时并更新文本
     */
    fun updateDelayUI(text: String?) {
        // Showing is a no-op when the bar is already visible, so this can run on every tick and
        // only the text changes; a null text keeps the previous text.
        showCountdownWithAnimation()
        if (text != null) {
            countdownText.text = text
        }
    }

    /**
     * 隐藏倒计时
     */
    fun dismissDelayUI() {
        hideCountdownWithAnimation()
    }

    /**
     * A tick that finds the view detached: the countdown stops and the bar is hidden at once,
     * with no animation, ready for the next show.
     */
    fun resetDelayUI() {
        cancelCountdown()
        countdownContainer.visibility = View.INVISIBLE
    }

    /**
     * 取消倒计时
     */
     fun cancelCountdown() {
        // Safe to call repeatedly, because the field is nulled after cancelling.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * 带动画的显示
     */
    private fun showCountdownWithAnimation() {
        // The early return stops a second expand animation and stops height and alpha from being
        // reset while the bar is already visible.
        if (countdownContainer.visibility == View.VISIBLE) {
            return
        }

        (countdownContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // This restores the height and margin that hiding set to zero, because expanding needs
            // the target size in the layout params.
            it.height = resources.getDimensionPixelSize(R.dimen.dp_32)
            it.topMargin = resources.getDimensionPixelSize(R.dimen.dp_8)
            countdownContainer.layoutParams = it
        }
        // The alpha starts at 0 so the fade in startRunnable runs from transparent to opaque over
        // 300 ms.
        countdownContainer.alpha = 0f
        countdownContainer.visibility = View.VISIBLE

        // 尚未测量时按父视图宽度和固定高度手动测量
        if (countdownContainer.measuredHeight == 0) {
            // When the container has never been measured, it is measured exactly at its parent's
            // width minus its horizontal margins by dp_32, so it has a real size before the expand
            // begins.
            val parentWidth = (countdownContainer.parent as View).width
            val layoutParams = countdownContainer.layoutParams as ViewGroup.MarginLayoutParams
            countdownContainer.measure(
                View.MeasureSpec.makeMeasureSpec(
                    parentWidth - (layoutParams.leftMargin + layoutParams.rightMargin),
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    countdownContainer.resources.getDimensionPixelSize(R.dimen.dp_32),
                    View.MeasureSpec.EXACTLY
                )
            )
        }

        ViewHeightAnimator.expand(
            view = countdownContainer,
            onStart = {
                countdownContainer.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }
        )
    }

    /**
     * 带动画的隐藏
     */
    private fun hideCountdownWithAnimation() {
        // Only an INVISIBLE container counts as already hidden here.
        if (countdownContainer.visibility == View.INVISIBLE) {
            return
        }

        // 先折叠高度和间距，然后隐藏并恢复状态
        ViewHeightAnimator.collapse(
            view = countdownContainer,
            onStart = {
                // 开始动画
                countdownContainer.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .start()
            },
            onEnd = {
                // 恢复状态（供下次显示使用）
                countdownContainer.alpha = 1f

                // 恢复margin（供下次显示使用）
                val layoutParams = countdownContainer.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.let {
                    // Height and margins go back to zero so the collapsed bar takes no space,
                    // matching the state set in init; the alpha was already restored to 1 above.
                    it.height = 0
                    it.topMargin = 0
                    it.bottomMargin = 0
                    countdownContainer.layoutParams = it
                }
            }
        )
    }

    /**
     * 生命周期方法，在ON_DESTROY时调用
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // This only runs if the view has been added as an observer to a Lifecycle. Clearing the
        // listener means later taps produce no callbacks.
        cancelCountdown()
        modeActionListener = null
    }

    /**
     * 从窗口移除时调用
     */
    override fun onDetachedFromWindow() {
        cancelCountdown()
        // Because the listener is cleared here, a view that is attached again needs
        // setOnModeActionListener before taps are reported.
        modeActionListener = null
        super.onDetachedFromWindow()
    }
}

package com.ai.guard.vicohome.modules.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.modes.ModesFeatureView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.SPUtils
import com.ai.addx.model.HomeLocationBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener, com.kanyun.kace.dzees_1765941990_00O0o0oOO {
    var recyclerView: RecyclerView? = null
    private var mErrorMsgView: TextView? = null
    var homeLocation: HomeLocationBean? = null
    private var cdtAdapterPlay: CountDownTimer? = null
    var refreshPending = false
    private var homeLocations: ArrayList<HomeLocationBean>? = null
    private var modesFeatureView: ModesFeatureView? = null
    private var mErrorMsgShowing = false

    /**
     * homeLocations is only refilled when it already exists. When it is null, nothing is copied
     * and the views are not updated, so selectedHome below stays null.
     */
    private fun updateFilterSelection(list: List<HomeLocationBean>?) {
        val locations = homeLocations
        if (locations != null) {
            locations.clear()
            if (list != null) {
                locations.addAll(list)
            }
            updateHomeLocationViews(locations)
        }
        LogUtils.d(TAG, "homeLocations list: " + homeLocations?.map { "${it.homeId}-${it.homeName}" })
        // -1 means no home was ever saved, so the lookup below falls through to the first home.
        val lastHomeId = SPUtils.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        LogUtils.d(TAG, "SPUtils checked lastHomeId >>>> $lastHomeId")
        // Falls back to the first home when the saved one is not in the list.
        val selectedHome = homeLocations?.firstOrNull { it.homeId == lastHomeId } ?: homeLocations?.firstOrNull()
        LogUtils.d(TAG, "selectedHome.homeId >>>> " + selectedHome?.homeId + " , selectedHome?.homeId >>>> " + selectedHome?.homeName)
        homeLocation = selectedHome
        LogUtils.d(TAG, "selectedHomeLocation.homeId >>>> " + homeLocation?.homeId + " , selectedHomeLocation?.homeId >>>> " + homeLocation?.homeName)
        selectedHome?.homeName?.let { cameraTitleHolder().setCameraText(it) }
        LogUtils.d(TAG, "SPUtils ready to save selectedHome?.homeId >>>> " + selectedHome?.homeId)
    }

    /**
     * animatedValue runs up to fullHeight. When hiding it is inverted: with fullHeight 120 and
     * value 30, the height becomes 90.
     */
    private fun updateErrorMsgHeight(fullHeight: Int, animation: ValueAnimator) {
        val errorMsgView: View? = mErrorMsgView
        if (errorMsgView != null) {
            val value = animation.animatedValue as Float
            if (mErrorMsgShowing) {
                LogUtils.d(TAG, "show " + value.toInt())
                errorMsgView.layoutParams.height = value.toInt()
            } else {
                errorMsgView.layoutParams.height = (fullHeight - value).toInt()
                LogUtils.d(TAG, "hide " + errorMsgView.layoutParams.height)
            }
            // Assigning the same params back makes the view lay out again. Changing height alone
            // would not redraw it.
            errorMsgView.layoutParams = errorMsgView.layoutParams
        }
    }

    /**
     * Runs in three steps. First the counter shrinks, then the close animation plays once, then
     * the counter slides out and is hidden.
     */
    internal fun startHideNotDisturbCounterAnim() {
        if (cdtAdapterPlay != null) {
            cdtAdapterPlay!!.cancel()
        }
        // Only a visible counter is collapsed, so a repeated call on a hidden one does nothing.
        if (findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java) == null || findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.getVisibility() != View.VISIBLE) {
            return
        }
        // Every step mutates this same params object.
        val params = findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java).getLayoutParams()
        // Negative, so step 3 slides the counter 70dp to the left.
        val marginStart = DensityUtils.dp2px(-70.0f).toFloat()
        val fromHeight = DensityUtils.dp2px(88.0f)
        val toHeight = DensityUtils.dp2px(40.0f)
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.clearAnimation()
        val animStep3 = {
            val counter = findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)
            counter?.animate()?.setDuration(200L)?.translationX(marginStart)?.withEndAction {
                // Resetting translation and keeping the 40dp width leaves the counter ready to
                // show again in place.
                counter.visibility = View.GONE
                counter.translationX = 0f
                params.width = toHeight
                counter.layoutParams = params
            }?.start()
        }
        // Old listeners are removed first. Otherwise each call would stack another end listener
        // and run step 3 more than once.
        val animStep2 = {
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).removeAllAnimatorListeners()
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setAnimation(R.raw.close_no_disturb)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setRepeatCount(0)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setRepeatMode(ValueAnimator.REVERSE)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).playAnimation()
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animStep3()
                }
            })
        }
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.clearAnimation()
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java).animate()
            .setDuration(200L)
            .setUpdateListener { animation: ValueAnimator ->
                val progress = animation.animatedValue as Float
                // Shrinks the counter from its full width down to the icon width.
                params.width = (fromHeight - (fromHeight - toHeight) * progress).toInt()
                // The width is changed in place, so a layout pass is needed. At progress 0.5 the
                // width is 88 - 48 × 0.5 = 64dp.
                findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.requestLayout()
            }
            .withStartAction {
                findViewByIdCached(this, R.id.ll_countdown, View::class.java)?.visibility = View.GONE
                findViewByIdCached(this, R.id.ll_countdown_container, View::class.java)?.visibility = View.GONE
            }
            .withEndAction { animStep2() }
            .start()
    }
}

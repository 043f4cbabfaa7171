package com.ai.addxbind.devicebind.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.ai.addxbind.R

/*
 * The deferred steps and animation callbacks of ConnResultActivity (the connecting page).
 */

/**
 * 0: connecting took too long; 1: the chat menu's "set Wi-Fi" on the failure page, back to the
 * Wi-Fi choice; 2: the success animation is over, the bind flow goes on.
 */
class ConnectTimeoutTask(private val activity: ConnResultActivity, private val type: Int = 0) : Runnable {
    override fun run() {
        when (type) {
            0 -> activity.handleConnectingTimeout()
            1 -> ChooseWifiActivity.start(activity, activity.intent)
            else -> activity.onBindSuccess2(activity)
        }
    }
}

/** 0: the looping success animation is loaded, so it starts. */
class AnimCompositionListener(private val activity: ConnResultActivity, private val type: Int) :
    LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition?) {
        if (type == 0) {
            activity.findViewById<LottieAnimationView>(R.id.anim_repeat_3)?.playAnimation()
        }
    }
}

/** Runs the next step once the completion animation has played. */
class AnimCompleteListener(private val activity: ConnResultActivity, private val next: Runnable) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!activity.isFinishing) {
            next.run()
        }
    }
}

/** Opens the Flutter error page for a bind error code, on the UI thread. */
class FlutterErrorPageRunnable(private val activity: ConnResultActivity, private val code: String) : Runnable {
    override fun run() {
        activity.showBindErrorPage(code)
    }
}

/** Told whether the feedback about a failed bind was sent. */
abstract class FeedbackListener {
    abstract fun onSuccess()

    abstract fun onFailed(message: String?)
}

/*
 * Drives push registration through a state machine held in stepState. registerPush checks the
 * current step and schedules runPushTask on a lazily created scheduled executor; that task checks
 * login again and then calls registerInternal or setPushTokenToServer, depending on the step.
 * Failures come back through onRegisterError and onPushTokenToServerError, which set an error step
 * and call registerPush again, so the next attempt runs RETRY_SPAN later. A logout seen by
 * checkLogin cancels the pending task and resets the state to INIT. Subclasses supply the
 * platform-specific parts by overriding getPushType, registerInternal, unRegisterInternal and
 * getBindAccount.
 */
package com.ai.guard.vicohome.push

import app.push.task.PushController
import com.belvovia.common.utils.AddxExecutors
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.TokenEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.AccountManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

open class A4xPushBaseManager : PushController {
    companion object {
        private const val TAG = "A4xPushBaseManager"

        @JvmStatic
        val RETRY_COUNT = Int.MAX_VALUE

        @JvmStatic
        val RETRY_SPAN = 5000L //retry interval

        /**
         * Checks login again because the task may fire after a logout. INIT and REGISTE_ERROR move
         * to REGISTE_ING before registerInternal runs, so a registerPush call during registration
         * returns early. PUSH_TO_SERVICE_ERROR retries only the upload, and onlyNeedSaveActive
         * suppresses both kinds of retry.
         */
        private fun runPushTask(manager: A4xPushBaseManager) {
            LogUtils.d(manager.getTAG(), "execute mPushScheduledFuture ${manager.stepState.get()}")
            if (manager.checkLogin()) {
                when (manager.stepState.get()) {
                    Step.INIT -> {
                        manager.stepState.getAndSet(Step.REGISTE_ING)
                        manager.registerInternal()
                    }

                    Step.REGISTE_ERROR -> {
                        if (!manager.onlyNeedSaveActive) {
                            manager.stepState.getAndSet(Step.REGISTE_ING)
                            manager.registerInternal()
                        }
                    }

                    Step.PUSH_TO_SERVICE_ERROR -> {
                        if (!manager.onlyNeedSaveActive) {
                            manager.setPushTokenToServer()
                        }
                    }

                    else -> {
                        LogUtils.e(
                            manager.getTAG(),
                            "retryInternal--onFailed------no error,please check code"
                        )
                    }
                }
            }
        }

        /** The scheduled register step (PushManagerRunnable action 0). */
        @JvmStatic
        fun performPrimaryAction(manager: A4xPushBaseManager) = runPushTask(manager)

        /** The scheduled unregister step (PushManagerRunnable action 1). */
        @JvmStatic
        fun performSecondaryAction(manager: A4xPushBaseManager) = runUnRegisterTask(manager)

        private fun runUnRegisterTask(manager: A4xPushBaseManager) {
            LogUtils.d(manager.getTAG(), "unRegisterInternal")
            manager.unRegisterInternal()
        }
    }

    open fun getPushType(): String{
        return ""
    }
    /**
     * Created on the first schedule and reused afterwards; only the most recent future is kept, so
     * a cancel reaches only the newest pending run.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null
    private var scheduledFuture: ScheduledFuture<*>? = null

    //push register result
    var stepState: AtomicReference<Step> = AtomicReference(Step.INIT)
    /**
     * Counts registerPush calls that got past its guards; it is reset on logout and after a
     * successful upload.
     */
    var mRetryCount = 0
    /**
     * Set by setOnlyNeedSaveActive, and nothing in this class clears it. While it is set, the
     * error steps schedule no further attempts.
     */
    var onlyNeedSaveActive = false
    var extraInfo: String? = null

    /** The push token that the platform gave for this device; empty until registration completes. */
    @JvmField
    var bindAccount: String = ""

    /** Set once the server holds the current token, so a repeated token callback does not send it again. */
    @JvmField
    var tokenUploaded = false


    /**
     * When logged out, cancels any pending run and resets the step and the counter, so the next
     * login starts again from INIT.
     */
    private fun checkLogin(): Boolean {
        LogUtils.d(getTAG(), "checkLogin")
        if (!AccountManager.getInstance().isLogin()) {
            scheduledFuture?.cancel(true)
            stepState.getAndSet(Step.INIT)
            mRetryCount = 0
            return false
        }
        return true
    }

    open fun registerInternal() {
    }

    open fun unRegisterInternal() {}

    private fun scheduleRegisterInternal(delayTime: Long) {
        LogUtils.d(getTAG(), "registerInternal")
        if (scheduledExecutor == null) {
            scheduledExecutor = AddxExecutors.instance.newScheduledExecutorService()
        }
        // Cancels an earlier pending run so that only the newest scheduled attempt executes;
        // cancel(true) may interrupt a run already in progress.
        scheduledFuture?.cancel(true)
        scheduledFuture = scheduledExecutor?.schedule(
            Runnable { runPushTask(this) },
            delayTime,
            TimeUnit.MILLISECONDS
        )
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * setPushTokenToServer reads the token through this method, not through the bindAccount field,
     * so the token sent is whatever a subclass override returns.
     */
    override fun getBindAccount(): String {
        return ""
    }

    /**
     * Example: after onRegisterError the step is REGISTE_ERROR, the counter is incremented, and a
     * run is scheduled 5000 ms later. A call made during REGISTE_ING is dropped without counting,
     * and the in-flight and completed steps reach the else branch, where they are only logged.
     */
    override fun registerPush() {
        LogUtils.d(getTAG(), "registerPush--begin")
        if (mRetryCount > RETRY_COUNT) {
            LogUtils.w(getTAG(), "retry max count finally fail")
            return
        }
        if (stepState.get() == Step.REGISTE_ING) {
            LogUtils.w(getTAG(), "registe_ing not now register")
            return
        }
        mRetryCount++

        LogUtils.d(getTAG(), "registerPush----to next")
        when (stepState.get()) {
            Step.INIT -> scheduleRegisterInternal(0)
            Step.REGISTE_ERROR -> {
                if (!onlyNeedSaveActive) {
                    scheduleRegisterInternal(RETRY_SPAN)
                }
            }

            Step.PUSH_TO_SERVICE_ERROR -> {
                if (!onlyNeedSaveActive) {
                    scheduleRegisterInternal(RETRY_SPAN)
                }
            }

            else -> LogUtils.e(getTAG(), "retry---onFailed------no error,please check code")
        }
    }

    /**
     * Resets the state first, then cancels a pending register, then runs unRegisterInternal on the
     * cached pool instead of the scheduled executor, so later cancels of scheduledFuture do not
     * affect it.
     */
    override fun unRegisterPush() {
        LogUtils.d(getTAG(), "unRegisterPush")
        onUnRegister(0)
        scheduledFuture?.cancel(true)
        AddxExecutors.cachedThreadPool.execute(
            Runnable { runUnRegisterTask(this) }
        )
    }

    fun onRegisterError() {
        stepState.getAndSet(Step.REGISTE_ERROR)
        registerPush()
    }

    fun onPushTokenToServerError() {
        stepState.getAndSet(Step.PUSH_TO_SERVICE_ERROR)
        registerPush()
    }

    override fun resetBadgeNum() {

    }

    /**
     * Clearing tokenUploaded makes the next token upload go out again.
     */
    fun onUnRegister(unRegisterCode: Int) {
        stepState.getAndSet(Step.INIT)
        tokenUploaded = false
    }

    /**
     * If the user is logged out, unregisters instead of uploading. The push type is parsed as an
     * int, and a non-numeric type falls back to 0.
     */
    fun setPushTokenToServer() {
        val bindAccount = getBindAccount()
        LogUtils.d(getTAG(), "setPushTokenToServer:$bindAccount")
        if (!checkLogin()) {
            unRegisterPush()
            return
        }
        val tokenEntry = TokenEntry(getPushType().toIntOrNull() ?: 0, bindAccount)
        stepState.getAndSet(Step.PUSH_TO_SERVICE_ING)
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // state changes below happen on the main thread.
        ApiClient.getInstance().setPushToken(tokenEntry).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    onPushTokenToServerError()
                }

                override fun doOnNext(baseResponse: BaseResponse) {
                    // A non-negative result counts as success. A negative result and a network
                    // error both go to onPushTokenToServerError, which schedules an upload retry
                    // after RETRY_SPAN.
                    if (baseResponse.result >= 0) {
                        LogUtils.d(getTAG(), "setPushTokenToServer Success:token=${getBindAccount()}")
                        stepState.getAndSet(Step.PUSH_TO_SERVICE_COMPLETED)
                        tokenUploaded = true
                        mRetryCount = 0
                        return
                    }
                    LogUtils.d(getTAG(), "setPushTokenToServer failed:token=${getBindAccount()}")
                    onPushTokenToServerError()
                }
            })
    }

    override fun setOnlyNeedSaveActive() {
        this.onlyNeedSaveActive = true
    }

    /**
     * Steps run INIT, then registering, then uploading the token to the server, and each of those
     * two stages has its own error step that registerPush retries from.
     */
    enum class Step {
        INIT,
        REGISTE_ING,
        REGISTE_COMPLETE,
        REGISTE_ERROR,
        PUSH_TO_SERVICE_ING,
        PUSH_TO_SERVICE_COMPLETED,
        PUSH_TO_SERVICE_ERROR
    }
}

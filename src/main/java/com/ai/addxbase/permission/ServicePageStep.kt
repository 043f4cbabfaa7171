/*
 * Runs one step of a page flow that makes sure a device service, such as location, is switched on.
 * The step asks a ServiceJudger whether the service is on and skips at once if it is. If not, it
 * shows a rationale dialog, and confirming opens the service's settings screen through
 * CommonUtils. Each return from that screen re-checks the service and shows the dialog again until
 * the service is on or the user cancels. The setters must run before execute: the judger and the
 * requested service are both needed.
 */
package com.ai.addxbase.permission

import android.app.Activity
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belvovia.common.CommonUtils
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.LogUtils
import dialog.PermissionDialogs

class ServicePageStep(private val mActivity: Activity) : PageStep() {
    /**
     * Read again at every decision point rather than cached, so a service turned on in settings is
     * seen on return; if it is null, execute throws.
     */
    private var serviceJudger: ServiceJudger? = null
    /**
     * Zero stays the value unless a setter runs, and it is passed to the dialog unchanged like
     * guideDesc.
     */
    private var guideIcon: Int = 0
    private var guideDesc: Int = 0
    private var titleMessage: CharSequence? = null
    private var rationaleMessage: CharSequence = ""
    private val permissionHelper: CommonUtils
    /**
     * Assigned only in execute's not-open branch; requestServiceWithDialogIfNeeded uses it, which
     * is safe only because a settings round-trip can start only from that branch.
     */
    private lateinit var resultCallback: CommonUtils.ResultListener
    /**
     * Lateinit: if setRequestedPermissions was not called, confirming the dialog throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestedService: String

    enum class ServiceName private constructor(var serviceName: String) {
        /**
         * The string is an Android Settings intent action, used directly as the action of the
         * Intent that opens the settings screen.
         */
        LOCATION_SERVICE("android.settings.LOCATION_SOURCE_SETTINGS")
    }

    init {
        this.permissionHelper = CommonUtils.newInstance(mActivity)
    }

    fun setGuideDesc(@StringRes guideDesc: Int): ServicePageStep {
        this.guideDesc = guideDesc
        return this
    }

    fun setGuideIcon(@DrawableRes guideIcon: Int): ServicePageStep {
        this.guideIcon = guideIcon
        return this
    }

    fun setIsServiceOpen(result: ServiceJudger): ServicePageStep {
        serviceJudger = result
        return this
    }

    fun setRationaleMessage(message: CharSequence): ServicePageStep {
        rationaleMessage = message
        return this
    }

    fun setRequestedPermissions(service: ServiceName): ServicePageStep {
        requestedService = service.serviceName

        return this
    }

    fun setSettingsMessage(message: CharSequence): ServicePageStep {
        return this
    }

    fun setTitleMessage(titleMessage: CharSequence): ServicePageStep {
        this.titleMessage = titleMessage
        return this
    }

    /**
     * getString formats the resource with the given args as format arguments, so the text is fixed
     * at call time.
     */
    fun setRationaleMessage(@StringRes resId: Int, vararg args: Any): ServicePageStep {
        rationaleMessage = mActivity.getString(resId, *args)
        return this
    }

    fun setSettingsMessage(@StringRes resId: Int, vararg args: Any): ServicePageStep {
        mActivity.getString(resId, *args)
        return this
    }

    fun setTitleMessage(@StringRes resId: Int, vararg args: Any): ServicePageStep {
        titleMessage = mActivity.getString(resId, *args)
        return this
    }

    override val name: String
        get() = "Permission"

    /**
     * Ends with Skipped when the service is already on. Otherwise the outcome is Success or
     * Failed, depending on the service state when the user cancels or returns from settings.
     */
    override fun execute() {
        if (serviceJudger == null) {
            throw IllegalArgumentException("need init mServicePermissionJudger ，to detemine the service state")
        } else {
            if (serviceJudger!!.isOpen()) {
                this.finishStep(PageStep.PageStepResult.Skipped)
            } else {
                // The result passed in is ignored; the outcome depends only on re-reading the
                // judger.
                this.resultCallback = CommonUtils.ResultListener {
                    finishStep(
                        if (serviceJudger!!.isOpen()) PageStep.PageStepResult.Success
                        else PageStep.PageStepResult.Failed
                    )
                }
                this.showRequestDialog(
                    Runnable {
                        val service = requestedService
                        LogUtils.d("PageStep", "doRequestPermissions")
                        // Each launch gets a fresh ServiceResultCallback, which routes the
                        // settings result back into requestServiceWithDialogIfNeeded.
                        permissionHelper.startActivityForResult(Intent(service), ServiceResultCallback(this))
                    },
                    Runnable {
                        finishStep(
                            if (serviceJudger!!.isOpen()) PageStep.PageStepResult.Success
                            else PageStep.PageStepResult.Failed
                        )
                    }
                )
            }

        }
    }

    // Called on return from the settings screen; asks again while the service is still off.
    private fun requestServiceWithDialogIfNeeded(permissionResult: CommonUtils.ActionResult) {
        // If the service is still off, this shows the dialog again, so each confirm starts another
        // round-trip until the service is on or the user cancels.
        if (serviceJudger!!.isOpen()) {
            resultCallback.onCallback(permissionResult)
        } else {
            showRequestDialog(
                Runnable {
                    val service = requestedService
                    LogUtils.d("PageStep", "doRequestPermissions")
                    permissionHelper.startActivityForResult(Intent(service), ServiceResultCallback(this))
                },
                Runnable { resultCallback.onCallback(permissionResult) }
            )
        }
    }

    private fun showRequestDialog(onConfirm: Runnable, onCancel: Runnable) {
        val rationale = rationaleMessage.toString()
        val title = titleMessage.toString()
        LogUtils.d("PageStep", "need show custom dialog")
        // In Android's Configuration, orientation 2 is ORIENTATION_LANDSCAPE.
        val showForLandscapeMode = mActivity.resources.configuration.orientation == 2
        PermissionDialogs.permissionRequestDialog(
            mActivity,
            rationale,
            title,
            onConfirm,
            onCancel,
            showForLandscapeMode
        )
            .setGuideDesc(guideDesc)
            .setGuideIcon(guideIcon)
            .show()
    }

    /**
     * Supplied by the caller, who knows how to test the service; its answer alone decides Skipped,
     * Success or Failed.
     */
    interface ServiceJudger {
        fun isOpen(): Boolean
    }

    private class ServiceResultCallback
    /**
     * Holds the step so that the settings result, delivered through CommonUtils, can re-enter the
     * step's private retry logic.
     */
    internal constructor(private val permissionStep: ServicePageStep) : CommonUtils.ResultListener {

        override fun onCallback(result: CommonUtils.ActionResult) {
            permissionStep.requestServiceWithDialogIfNeeded(result)
        }
    }

    /** The step's dialog and settings actions by name (StepRunner, MultiListener). */
    companion object {
        /** The dialog's confirm: opens the service's settings screen, its result comes back here. */
        @JvmStatic
        fun startServiceSettings(step: ServicePageStep) {
            LogUtils.d("PageStep", "doRequestPermissions")
            step.permissionHelper.startActivityForResult(Intent(step.requestedService), ServiceResultCallback(step))
        }

        /** The dialog's confirm when asking again after a settings visit. */
        @JvmStatic
        fun launchServiceSettings(step: ServicePageStep) = startServiceSettings(step)

        /** The dialog's cancel: the step ends by the service's current state. */
        @JvmStatic
        fun finishWithServiceState(step: ServicePageStep) {
            // Same rule as the cancel path in execute: the step succeeds only if the service is on
            // now.
            step.finishStep(
                if (step.serviceJudger!!.isOpen()) PageStep.PageStepResult.Success
                else PageStep.PageStepResult.Failed
            )
        }

        /** Back from the settings screen: done if the service is on, else ask again. */
        @JvmStatic
        fun onServiceRequestResult(step: ServicePageStep, result: CommonUtils.ActionResult) =
            step.requestServiceWithDialogIfNeeded(result)
    }
}

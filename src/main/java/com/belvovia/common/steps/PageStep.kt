package com.belvovia.common.steps

import com.belvovia.common.utils.LogUtils

/**
 * One step of a page flow that may need the user (a permission, a system service): execute runs
 * it, and the step ends with exactly one finishStep, whose result goes to the callback.
 * Subclasses put their work in execute() or runStep().
 */
abstract class PageStep {

    enum class PageStepResult {
        /** The step did what it asked for. */
        Success,

        /** The user refused or the step could not be done. */
        Failed,

        /** Nothing had to be done (e.g. the permission was already granted). */
        Skipped
    }

    /**
     * Gets the result of a finished step.
     */
    fun interface StepCallback {
        fun onStepResult(step: PageStep, result: PageStepResult)
    }

    /**
     * The same callback under the name that some callers implement.
     */
    fun interface StepResultListener : StepCallback

    /**
     * The same callback under the name that some callers implement.
     */
    fun interface OnStepResultListener : StepCallback

    private var callback: StepCallback? = null
    private var finished = false

    /**
     * Shown in logs.
     */
    open val name: String
        get() = javaClass.simpleName

    /**
     * Runs the step; callback gets its result.
     */
    fun execute(callback: StepCallback?) {
        this.callback = callback
        this.finished = false
        LogUtils.d(TAG, "execute $name")
        execute()
    }

    /**
     * The step's work; by default runStep.
     */
    protected open fun execute() {
        runStep()
    }

    /**
     * The step's work, for steps that do not override execute(). A step that overrides neither
     * has nothing to do and is skipped.
     */
    protected open fun runStep() {
        finishStep(PageStepResult.Skipped)
    }

    /**
     * Ends the step and reports the result; later calls are ignored.
     */
    fun finishStep(result: PageStepResult) {
        if (finished) return
        finished = true
        LogUtils.d(TAG, "$name finished: $result")
        callback?.onStepResult(this, result)
    }

    /**
     * The same as finishStep.
     */
    fun setStepResult(result: PageStepResult) {
        finishStep(result)
    }

    private companion object {
        const val TAG = "PageStep"
    }
}

/*
 * Forwards a finished page step to LocationActivity.startLocating, passing the activity it was
 * built with and the step's result.
 */
package com.ai.addxbase.mvvm;

import com.belvovia.common.steps.PageStep;

public final class StartLocatingStepListener implements PageStep.OnStepResultListener {
    public final LocationActivity activity;

    public StartLocatingStepListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override // com.belvovia.common.steps.PageStep.OnStepResultListener
    public final void onStepResult(PageStep pageStep, PageStep.PageStepResult pageStepResult) {
        // The PageStep argument itself is not used.
        LocationActivity.startLocating(this.activity, pageStepResult);
    }
}

/*
 * On a click, posts a click tracking event for the bird tag against the flow layout, then opens
 * the AI bird analysis page in the layout's context with the trace id, launch flag, serial number,
 * tag and extra given at construction.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

import com.a4x.a4xlibrary.utils.FilterDeviceUtils;
import com.a4x.a4xvideoanalysis.BirdAnalysisLauncher;
import com.a4x.tracker_core.SpmEventType;
import com.belvovia.common.ui.FlowLayout;
import com.belvovia.common.utils.SpanUtils;

public final class AiBirdClickListener implements View.OnClickListener {
    public final FlowLayout flowLayout;
    public final String birdTag;
    public final String traceId;
    public final boolean launchFlag;
    public final String serialNumber;
    public final String extra;

    public AiBirdClickListener(FlowLayout flowLayout, String birdTag, String traceId, boolean launchFlag, String serialNumber, String extra) {
        this.flowLayout = flowLayout;
        this.birdTag = birdTag;
        this.traceId = traceId;
        this.launchFlag = launchFlag;
        this.serialNumber = serialNumber;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        FilterDeviceUtils.trackBirdTag(this.flowLayout, SpmEventType.CLK, this.birdTag);
        String str = this.traceId;
        // With a null or empty trace id only the click is tracked and no page opens; the tracking
        // call always runs first.
        if (!SpanUtils.isEmpty(str)) {
            BirdAnalysisLauncher.launchAiBirdAnalysisPage(this.flowLayout.getContext(), str, this.launchFlag, this.serialNumber, this.birdTag, this.extra);
        }
    }
}

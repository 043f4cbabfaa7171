/*
 * A tracking node that fills every event from a page with spmB set to the page name and spmC set
 * to action_area.
 */
package com.ai.guard.vicohome.modules.mine.account;

import com.a4x.tracker_core.TrackNode;
import com.a4x.tracker_core.TrackParams;

import java.io.Serializable;

public final class PageTrackNode implements TrackNode, Serializable {

    public final String pageName;

    public PageTrackNode(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void fillTrackParams(TrackParams trackParams) {
        trackParams.put("spmB", pageName);
        trackParams.put("spmC", "action_area");
    }
}

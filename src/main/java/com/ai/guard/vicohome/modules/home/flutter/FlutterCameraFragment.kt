/*
 * Hosts a FlutterBoost page as a fragment and, once its view exists, tags it with the home_page
 * tracking node and posts a page-view event; the back-press and onCreate overrides only call the
 * superclass.
 */
package com.ai.guard.vicohome.modules.home.flutter

import android.os.Bundle
import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.postTrack
import com.a4x.tracker_core.setTrackNode
import com.idlefish.flutterboost.containers.FlutterBoostFragment

class FlutterCameraFragment : FlutterBoostFragment() {


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The node is set first, so it is in place when the page-view event is posted.
        setTrackNode(TrackNode("spmB" to "home_page"))
        postTrack(SpmEventType.PV)
    }


}

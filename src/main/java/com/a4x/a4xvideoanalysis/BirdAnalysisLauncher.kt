package com.a4x.a4xvideoanalysis

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity

class BirdAnalysisLauncher {
    companion object {
        /**
         * Launch AI bird analysis page as bottom sheet.
         *
         * @param context     must be a FragmentActivity, otherwise nothing is shown
         */
        @JvmStatic
        fun launchAiBirdAnalysisPage(
            context: Context, traceId: String,
            isVideoPlaying: Boolean, birdStdName: String,
            birdMatchName: String, birdIcon: String
        ) {
            // Any other Context, such as an application context, has no support fragment manager;
            // the call then only logs an error and shows nothing.
            if (context is FragmentActivity) {
                AiBirdAnalysisBottomSheetFragment
                    .newInstance(traceId, isVideoPlaying, birdStdName, birdMatchName, birdIcon)
                    .show(context.supportFragmentManager, "AiBirdAnalysisBottomSheet")
                return
            }
            Log.e("A4xAiAnalysis", "launchAiBirdAnalysisPage: failed!")
        }
    }
}

/*
 * Forwards each global layout pass of a view tree to the helper's onConfigurationChanged callback.
 */
package app.lifecycle

import android.view.ViewTreeObserver
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper

class TourLayoutListener constructor(val helper: FeatureTourHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        helper.onConfigurationChanged()
    }
}

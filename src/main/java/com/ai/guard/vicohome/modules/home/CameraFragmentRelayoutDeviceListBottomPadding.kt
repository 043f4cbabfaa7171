/*
 * After a 300 ms delay, sets the list's bottom padding to the screen height minus dp_400 and a
 * 16:9 height, or to zero when nothing is playing.
 */
package com.ai.guard.vicohome.modules.home

import androidx.lifecycle.lifecycleScope
import com.belvovia.common.utils.DensityUtils
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CameraFragment.relayoutDeviceListBottomPadding() {
    lifecycleScope.launch{
        delay(300)
        val playerViewList = deviceAdapter?.getCurrentPlayingPlayerView()
        if (!playerViewList.isNullOrEmpty()) {
            val screenHeight = DensityUtils.getScreenHeight(MyApp.getInstance())
            val navigationHeight = resources.getDimension(R.dimen.dp_400).toInt()
            // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607, since integer division
            // drops the fraction.
            var hight16_9 = DensityUtils.getScreenWidth(MyApp.getInstance()) * 9 / 16
            val lastHeight = screenHeight - navigationHeight - hight16_9
            recyclerView?.setPaddingRelative(0,0, 0, lastHeight)
        }else{
            recyclerView?.setPaddingRelative(0,0, 0, 0)
        }
    }
}

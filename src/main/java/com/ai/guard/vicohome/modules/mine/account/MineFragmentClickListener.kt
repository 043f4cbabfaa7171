/*
 * Dispatches clicks on the mine page by id. Ids 0 and 2 only record in AppPreferences that the
 * VIP-change or over-day notice was shown, id 1 also jumps to HomeActivity with a fixed index, and
 * any other id passes the click to MineFragment.onPayButtonClick.
 */
package com.ai.guard.vicohome.modules.mine.account

import app.settings.AppPreferences
import android.view.View
import com.ai.guard.vicohome.modules.HomeActivity

class MineFragmentClickListener(val fragment: MineFragment, val id: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                AppPreferences.getInstance(fragment.context).setShownVipChange(true)
            }

            1 -> {
                AppPreferences.getInstance(fragment.context).setShownVipChange(true)
                HomeActivity.jumpAndSelectIndex(fragment.context, 11111002)
            }

            2 -> {
                AppPreferences.getInstance(fragment.context).setShownOverDay(true)
            }

            else -> {
                MineFragment.onPayButtonClick(this@MineFragmentClickListener.fragment, v)
            }
        }
    }
}

/*
 * Routes a button click by action code. Code 0 treats the target as LoginErrorFragmentDialog,
 * opens the login screen and finishes the host activity. Any other code treats it as PirDialog and
 * calls clickNoDisturb.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.view.View
import com.ai.guard.vicohome.utils.LocationNavigator

class DialogClickAdapter(val target: View.OnCreateContextMenuListener, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val fragment = target as LoginErrorFragmentDialog
                LocationNavigator.toLoginAndRegisterActivity(fragment.context)
                fragment.requireActivity().finish()
            }
            else -> {
                PirDialog.performNoDisturbClick(target as PirDialog)
            }
        }
    }
}

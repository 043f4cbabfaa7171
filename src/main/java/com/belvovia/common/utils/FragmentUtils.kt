/*
 * Finds the fragment currently on top of a FragmentManager. It looks at the back stack first and
 * falls back to the added fragments that are not hidden.
 */
package com.belvovia.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentUtils {
    companion object {
        fun getCurrentTopFragment(fm: FragmentManager) : Fragment? {
            val backStackEntryCount = fm.backStackEntryCount
            if (backStackEntryCount > 0) {
                fm.getBackStackEntryAt(backStackEntryCount - 1).let {
                    // The entry's name is used as a fragment tag; if no fragment has that tag, the
                    // result is null.
                    return fm.findFragmentByTag(it.name) ?: return null
                }
            } else {
                val fragments = fm.fragments
                if (fragments.size > 0) {
                    // Returns the first non-hidden fragment in the manager's list order.
                    fragments.forEach { targetFragment ->
                        if (targetFragment != null && !targetFragment.isHidden) {
                            return targetFragment
                        }
                    }
                }
                return null
            }
        }

        fun haveFragment(fm: FragmentManager) : Boolean {
            LogUtils.d("FragmentUtil", "fm.backStackEntryCount : ${fm.backStackEntryCount}")
            return fm.backStackEntryCount > 0
        }

    }
}

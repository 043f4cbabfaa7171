package com.a4x.payment

/**
 * Implemented by a host activity that wants to know when one of its pay fragments closes.
 */
interface FragmentCloseListener {
    /** name is the closed fragment's class name. */
    fun onFragmentClosed(name: String)
}

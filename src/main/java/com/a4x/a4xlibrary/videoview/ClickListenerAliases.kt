package com.a4x.a4xlibrary.videoview

/*
 * Names under which the settings rows build ActionClickListener(kind, row, activity).
 */
typealias ChatClickListener = ActionClickListener
typealias ClickDispatcher = ActionClickListener

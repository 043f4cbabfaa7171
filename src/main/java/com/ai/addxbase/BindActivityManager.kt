package com.ai.addxbase

import android.app.Activity
import android.content.Intent

/**
 * Remembers the bind screens that sent the user to another page (the feedback chat), each with a
 * copy of the intent that opened it, so that the flow can open the same screen again.
 */
object BindActivityManager {
    private val stack = ArrayList<Pair<Class<out Activity>, Intent>>()

    @Synchronized
    fun pushActivity(activity: Activity, intent: Intent?) {
        val copy = Intent(intent ?: Intent())
        copy.setClass(activity, activity.javaClass)
        stack.add(Pair(activity.javaClass, copy))
    }

}

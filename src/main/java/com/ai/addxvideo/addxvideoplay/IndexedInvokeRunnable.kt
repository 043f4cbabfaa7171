/*
 * Wraps a callback as a Runnable that also carries an index.
 */
package com.ai.addxvideo.addxvideoplay

class IndexedInvokeRunnable(private val index: Int, private val task: () -> Unit) : Runnable {
    /**
     * Every index, whether 0 to 15 or any other value, takes a branch that invokes the task once,
     * so the index never changes what runs.
     */
    override fun run() = when (index) {
        0 -> task.invoke()
        1 -> task.invoke()
        2 -> task.invoke()
        3 -> task.invoke()
        4 -> task.invoke()
        5 -> task.invoke()
        6 -> task.invoke()
        7 -> task.invoke()
        8 -> task.invoke()
        9 -> task.invoke()
        10 -> task.invoke()
        11 -> task.invoke()
        12 -> task.invoke()
        13 -> task.invoke()
        14 -> task.invoke()
        15 -> task.invoke()
        else -> task.invoke()
    }
}

// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime), which no registry serves: the shrunk (R8) name by which the app's code names its look-up on a plain View.
package com.kanyun.kace

/** KACE's look-up for synthetic views on a plain View. */
object dzees_1765941990_0O0oO000 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : android.view.View?> findViewById(view: android.view.View, id: Int, viewClass: Class<T>): T =
        view.findViewById<android.view.View>(id) as T
}

@file:JvmName("SaveLifeKt")

package savelife

import android.content.Context
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.savelife.FloatViewService

/**
 * Keep-alive: with the overlay permission, a tiny floating window keeps the process in the
 * foreground so that alarms and pushes reach the app (see FloatViewService).
 */
fun applySaveLife(context: Context) {
    FloatViewService.startFloatViewService(context)
}

/**
 * The same, on the application context.
 */
fun saveLife() {
    applySaveLife(MyApp.getInstance())
}

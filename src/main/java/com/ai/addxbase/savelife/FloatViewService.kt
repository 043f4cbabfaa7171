/*
 * Keeps a tiny overlay window on screen for as long as this service runs. startFloatViewService
 * checks the draw-over-other-apps permission and, if it is granted, posts a start of the service
 * on the application handler one second later; without the permission it only logs. onCreate
 * inflates a layout and adds it to the window manager as a 4x4-pixel, translucent, non-focusable
 * window in the top-left corner, and onDestroy removes that same view. The view and the window
 * manager are kept in fields so that teardown reaches the instance added in onCreate.
 */
package com.ai.addxbase.savelife

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.R

class FloatViewService : Service() {
    private var floatView: View? = null
    private var windowManager: WindowManager? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d(logTag,"onCreate---")
        LogUtils.d(logTag,"showOver---")
        val layoutInflater = baseContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        floatView = layoutInflater.inflate(R.layout.inflater_float_view, null)
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParams = WindowManager.LayoutParams()

        // From Android O onward, TYPE_APPLICATION_OVERLAY is the window type for drawing over
        // other apps; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
         layoutParams.width = 4
         layoutParams.height = 4
         layoutParams.x = 0
         layoutParams.y = 0
         layoutParams.gravity = Gravity.LEFT or Gravity.TOP
         layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
         layoutParams.format = PixelFormat.TRANSLUCENT
           windowManager?.addView(floatView, layoutParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(logTag,"onDestroy---")
        // removeView must receive the same view instance that onCreate passed to addView.
        windowManager?.removeView(floatView)
    }

    companion object {
        private var logTag = "FloatViewService"
        @JvmStatic
        fun startFloatViewService(context: Context) {
            if (Settings.canDrawOverlays(context)) {
                LogUtils.d(logTag,"to start FloatViewService")
                val mAppContextHolder = AppContextHolder.getInstance()
                mAppContextHolder.getmApplicationHandler().postDelayed({
                    context.startService(Intent(context, FloatViewService::class.java))
                }, 1000)
            } else {
                LogUtils.d(logTag,"startFloatViewService--------not has canDrawOverlays permission")
            }
        }
    }
}

/*
 * Builds a themed camera toolbar and passes its taps to a listener. attachToolbar inflates the
 * toolbar layout, gives each of its four controls a fixed code from 2081 to 2084, and adds the
 * layout to the given root. It reads the context saved by onCreate, so onCreate must run first;
 * otherwise the lateinit access throws. The setters change text, visibility and the mode icon by
 * looking up ids in the content view saved by onCreate, not in the inflated toolbar. The companion
 * functions send the same codes for callers that hold only the toolbar instance.
 */
package com.ai.theme

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ai.addx.themeMain.R
import DeviceTypeConstants.CameraTitleListener
import DeviceTypeConstants.CameraTitleView

class CameraToolbarView : CameraTitleView() {

    /**
     * Stays null until setOnItemClickListener runs; every click path uses a safe call, so taps
     * before then are dropped.
     */
    private var listener: CameraTitleListener? = null
    /**
     * Content view passed to onCreate; all setters look up their controls here.
     */
    private lateinit var binding: View
    private lateinit var context: Context

    @SuppressLint("InflateParams")
    override fun attachToolbar(root: ViewGroup) {
        // Inflated with no parent and not attached, so the root.addView call below is the only
        // place it joins the hierarchy.
        val view = LayoutInflater.from(context).inflate(R.layout.camera_main_toolbar,null,false)
            view.findViewById<TextView>(R.id.tv_all_camera).setOnClickListener {
                // Codes are fixed per control: 2081 all cameras, 2082 mode, 2083 do-not-disturb,
                // 2084 add device.
                listener?.onClickListener(it, 2081)
            }

            view.findViewById<ImageView>(R.id.iv_change_mode).setOnClickListener {
                listener?.onClickListener(it, 2082)
            }

            view.findViewById<ImageView>(R.id.iv_not_disturb).setOnClickListener {
                listener?.onClickListener(it, 2083)
            }
            view.findViewById<ImageView>(R.id.ic_add_device).setOnClickListener {
                listener?.onClickListener(it, 2084)
        }
        root.addView(view)

    }

    override fun onCreate(context: Context, content: View) {
        binding = content
        this.context = context
    }

    @SuppressLint("SetTextI18n")
    override fun setCameraText(text: String) {
        binding.findViewById<TextView>(R.id.tv_all_camera).text = text
    }

    override fun setDisturbViewVisible(visibility: Int) {
        binding.findViewById<ImageView>(R.id.iv_not_disturb).visibility = visibility
    }

    override fun setOnItemClickListener(listener: CameraTitleListener) {
        this.listener = listener
    }

    override fun setUiMode(splitMode: Boolean) {
        // True shows the split-mode icon and false shows the default icon.
        binding.findViewById<ImageView>(R.id.iv_change_mode)
            .setImageResource(if (splitMode) R.mipmap.tnav_ui_mode_split else R.mipmap.tnav_ui_mode_default)
    }

    override fun setListViewContainerBg(view: View, bg: Boolean) {
    }

    override fun onDestroy() {

    }

    // Entry points of ThemeSettingsClickListener, one per control, with the same codes as above.
    companion object {
        @JvmStatic
        fun onAllCameraClick(toolbar: CameraToolbarView, view: View) {
            // Reads the private listener of the given toolbar, so a toolbar with no listener makes
            // this call do nothing.
            toolbar.listener?.onClickListener(view, 2081)
        }

        @JvmStatic
        fun onChangeModeClick(toolbar: CameraToolbarView, view: View) {
            toolbar.listener?.onClickListener(view, 2082)
        }

        @JvmStatic
        fun onNotDisturbClick(toolbar: CameraToolbarView, view: View) {
            toolbar.listener?.onClickListener(view, 2083)
        }

        @JvmStatic
        fun onAddDeviceClick(toolbar: CameraToolbarView, view: View) {
            toolbar.listener?.onClickListener(view, 2084)
        }
    }

}

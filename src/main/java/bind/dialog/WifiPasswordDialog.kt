/*
 * Bottom-sheet dialog that asks for a Wi-Fi name and password and hands them to onConfirm.
 * onCreate inflates the layout into mRootView and wires every listener, and each view accessor
 * then looks up its control in mRootView, so none of them can run before onCreate. Every
 * dismissal, whatever its source, reaches onDismissResult with the confirmed flag, and only the
 * next button sets that flag to true. The next button is enabled only while the name field is
 * non-empty. A WifiNameWatcher is attached to the name field, and updateNextButton also runs once
 * at the end of onCreate.
 */
package bind.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbind.R
import com.ai.webpage.WebViewManager
import com.google.android.material.checkbox.MaterialCheckBox

import app.ui.password.ContinueButtonStyler

class WifiPasswordDialog(
    private val mContext: Context,
    private val ssid: String = "",
    private val onConfirm: (ssid: String, password: String) -> Unit,
    private val onDismissResult: ((confirmed: Boolean) -> Unit)? = null
) : Dialog(mContext, R.style.AppTheme_Dialog_Full) {

    private var passwordVisible = false
    /**
     * Set to true only in onConfirmClick, before dismiss, so the dismiss listener reports it. The
     * close button and any other kind of close report false.
     */
    private var confirmed = false
    private lateinit var mRootView: View
    private var hasSsid = false

    // 根布局中的控件
    private fun etWifiName(root: View): EditText = root.findViewById(R.id.et_wifi_name)
    private fun etWifiPwd(root: View): EditText = root.findViewById(R.id.et_wifi_pwd)
    private fun viewPwdEye(root: View): ImageView = root.findViewById(R.id.iv_pwd_eye)
    private fun ivClose(root: View): ImageView = root.findViewById(R.id.close_btn)
    private fun cbRemember(root: View): MaterialCheckBox = root.findViewById(R.id.cb_remember)
    private fun btnNext(root: View): TextView = root.findViewById(R.id.btn_next)
    private fun viewWiFiInfo(root: View): ImageView = root.findViewById(R.id.iv_wifi_info)

    // dismiss 后回调：是否确认过（点击确认为 true）
    private fun notifyDismiss() {
        onDismissResult?.invoke(confirmed)
    }

    companion object {
        /** The dismiss callback of [dialog], for listeners outside the class. */
        @JvmStatic
        fun notifyDismiss(dialog: WifiPasswordDialog) {
            dialog.notifyDismiss()
        }
    }

    /**
     * Reads both fields at tap time, so the name the user may have edited is sent rather than the
     * ssid that was passed in. onConfirm runs before dismiss and so before onDismissResult.
     */
    private fun onConfirmClick() {
        confirmed = true
        val ssid = etWifiName(mRootView).text.toString()
        val pwd = etWifiPwd(mRootView).text.toString()
        onConfirm(ssid, pwd)
        dismiss()
    }

    private fun onCancelClick() {
        confirmed = false
        dismiss()
    }

    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        etWifiPwd(mRootView).inputType = if (passwordVisible) {
            android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Moves the cursor back to the end of the text after the input type changes.
        etWifiPwd(mRootView).setSelection(etWifiPwd(mRootView).text.length)
        viewPwdEye(mRootView).setImageResource(if (passwordVisible) R.mipmap.eye_open else R.mipmap.eye_close)
    }

    internal fun updateNextButton() {
        // With an empty initial ssid, for example, the button stays disabled until a character is
        // typed into the name field.
        hasSsid = etWifiName(mRootView).text.isNotEmpty()

        btnNext(mRootView).isEnabled = hasSsid

        ContinueButtonStyler.instance
            .setContinueBtn(btnNext(mRootView))
    }

    private fun openHelpArticle() {
        // With a non-Activity context, such as an application context, tapping the info icon does
        // nothing.
        val activity = mContext as? Activity ?: return
        WebViewManager.getInstance().showArticles(
            activity,
            if (AppFuntionHelper.isKIWIBIT()) {
                30304806549915L
            } else {
                360058327333L
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and set as the content. The window is then sized to full width
        // and wrapped height and pinned to the bottom.
        mRootView = LayoutInflater.from(mContext).inflate(
            R.layout.dialog_wifi_pwd_error,
            null,
            false
        )
        setContentView(mRootView)

        window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_menu_animation)
        }
        setCanceledOnTouchOutside(true)
        // 触发关闭（系统/手势/点击外部/手动）→ 回调
        setOnDismissListener { notifyDismiss() }
        ivClose(mRootView).setOnClickListener { onCancelClick() }
        // Starts masked, which matches passwordVisible starting as false.
        etWifiPwd(mRootView).inputType = android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        viewPwdEye(mRootView).setOnClickListener { togglePasswordVisibility() }
        viewPwdEye(mRootView).setImageResource(if (passwordVisible) R.mipmap.eye_open else R.mipmap.eye_close)

        // The remember checkbox's listener ignores changes, and its state is not read when
        // confirming.
        cbRemember(mRootView).setOnCheckedChangeListener(RememberCheckListener())
        btnNext(mRootView).setOnClickListener { onConfirmClick() }

        viewWiFiInfo(mRootView).setOnClickListener { openHelpArticle() }

        etWifiName(mRootView).addTextChangedListener(WifiNameWatcher(this))

        // Set after the watcher is attached, so setting the initial ssid also passes through the
        // watcher.
        etWifiName(mRootView).setText(ssid)


        // 初始化下一步按钮状态
        updateNextButton()
    }
}

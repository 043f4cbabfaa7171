package com.ai.addxbind.devicebind.ui

import android.graphics.drawable.Animatable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import kotlinx.coroutines.launch

class ConnResultActivity : BaseToolBarActivity() {

    private val TAG = ConnResultActivity::class.java.simpleName

    /**
     * Both lazies read connBean once and keep that result for the rest of the activity's life.
     */
    private val connectInfoLazy = lazy { DeviceConnectManager.connBean != null }

    private val bindSuccessLazy = lazy {
        DeviceConnectManager.connBean?.deviceInfo?.deviceId ?: ""
    }

    private lateinit var mDeviceBindViewModel: DeviceBindViewModel

    companion object

    override fun getLayoutId(): Int = R.layout.activity_conn_result

    internal fun setBindStateView(root: View, state: BindUiState) {
        root.findViewById<TextView>(R.id.tv_state_desc)
            .setTextColor(resources.getColor(R.color.black_333))
        when (state) {
            BindUiState.LOADING -> {
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_loading)
            }

            BindUiState.ERROR -> {
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_error)
            }

            BindUiState.SUCCESS -> {
                // This is the 1-based position of the row. If root is not in the container,
                // indexOfChild gives -1, so the result is 0.
                val uploadIndex = findViewById<LinearLayout>(R.id.bind_state_container)
                    .indexOfChild(root) + 1
                BindLogger.d(TAG, "uploadIndex = $uploadIndex    ${bindSuccessLazy.value}")
                mDeviceBindViewModel.bindComplete(bindSuccessLazy.value, uploadIndex)
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_ok)
            }
        }
        val anim = root.findViewById<ImageView>(R.id.ic_state).drawable
        if (anim is Animatable) {
            anim.start()
        }
    }

    private lateinit var connectionState: EventListener2
    /**
     * 上一次绑定步骤
     */
    private var bindStep2 = 0

    private var lastBindTime = 0L

    /**
     * 绑定步骤逐步展示
     * @param index 绑定动画展示的步骤
     */
    internal fun setDeviceBindIndex(index: Int, bindResult: Boolean) {
         // Ignore any step that does not move past the last shown one or that exceeds the number
         // of step rows.
         if(index <= bindStep2
            || index > findViewById<LinearLayout>(R.id.bind_state_container).childCount){
             return
        }
        lifecycleScope.launch {
            val now = SystemClock.elapsedRealtime()

            val startTime = now
            // Start after any steps still queued by an earlier call, so new steps follow them
            // instead of overlapping.
            var nowTime = lastBindTime.coerceAtLeast(startTime)

            val step = bindStep2.coerceAtLeast(0)
            // The range includes bindStep2, so the previous step is posted again. For example,
            // with bindStep2 = 2 and index = 4, steps 2, 3 and 4 post at offsets 0, 1000 and 2000
            // ms.
            for (i in step .. index){
                // 在成功状态时，最后一条日志额外展示一段时间，并做延迟操作
                val isLast = i == findViewById<LinearLayout>(R.id.bind_state_container).childCount -1
                val isCur = i == index
                // The delay is relative to this call, so it is 0 when nothing is queued.
                postScope(nowTime - startTime,
                    bindResult,
                    isCur,
                    i)
                // 成功时最后一步间隔2.5s，其余步骤间隔1s
                nowTime += if (isLast && bindResult) 2500 else 1000
            }

            lastBindTime = nowTime
            bindStep2 = index
        }
    }

    private var timeoutRunnable: ConnectTimeoutTask? = null

    /**
     * 跳转到flutter的错误页面
     */
    internal fun toFlutterErrorPage(code: String) {
        BindLogger.d(TAG, "toFlutterErrorPage code is $code --getBindType:${ADDXBind.bindType}")
        // Drop the pending timeout so it cannot fire after the error page opens.
        findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)

        runOnUiThread(FlutterErrorPageRunnable(this, code))
    }

    private val bindListener = BindListener(this)

    private lateinit var failedCountlyInfo: FailedCountlyInfo

    private var bindStartTime: Long = 0L

    private var connectStatus = 0

    override fun isPaymentFreeActivity(): Boolean {
        if (isBindPageActive) {
            reportConnectFailure("back")
        }

        reportConnectingClick("back_btn")
        return false
    }

    /**
     * 错误页点击
     */
    fun onErrorButtonClick(v: View) {
        val index = findViewById<LinearLayout>(R.id.ll_error_container_sim4g).indexOfChild(v)

        // The reason id depends on the view's child position. Any position outside 0..5 maps to
        // "sim_other".
        failedCountlyInfo.select_error_button = when (index) {
            0 -> "connect_error_no_sim_card"
            1 -> "connect_error_sim_card_no_internet"
            2 -> "connect_error_sim_card_weak_signal"
            3 -> "sim_auth_error"
            4 -> "sim_cloudservice_error"
            5 -> "get_ip_time_out"
            else -> "sim_other"
        }
        BindTrack.buildBasic(this, "page_failure_reason_click").with(
            "reason_id", failedCountlyInfo.select_error_button
        ).report()

        reportConnectFailure(failedCountlyInfo.select_error_button!!)

        // The view tag must be an integer string, or toInt() throws.
        handleErrorReason(v.tag.toString().toInt(), failedCountlyInfo.select_error_button!!)
    }

    enum class BindUiState {
        LOADING, ERROR, SUCCESS;
    }

    private var feedbackSent = false

    private val isBindPageActive get() = connectInfoLazy.value

}

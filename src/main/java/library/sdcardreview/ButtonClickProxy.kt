package library.sdcardreview

import android.view.View
import com.belvovia.common.utils.LogUtils

/**
 * Passes a dialog button's click on to its listener; index tells the buttons apart in the log
 * (0 cancel, 1 confirm).
 */
class ButtonClickProxy(private val index: Int, private val listener: View.OnClickListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtils.d("ButtonClickProxy", "button $index clicked")
        listener?.onClick(v)
    }
}

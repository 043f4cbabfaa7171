import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.theme.ItemClickHost
import com.ai.theme.CameraToolbarView
import com.ai.theme.ThemeMineHolder

/**
 * The parts of the main screens that a theme draws: the camera list's title bar and the "mine"
 * page with its settings list.
 */
class DeviceTypeConstants {

    /** Taps on the camera title bar, by code (2081 all cameras, 2082 mode, 2083 do not disturb, 2084 add). */
    interface CameraTitleListener {
        fun onClickListener(view: View, code: Int)
    }

    /** The camera list's title bar. */
    abstract class CameraTitleView {
        abstract fun onCreate(context: Context, content: View)

        /** Inflates the bar into [root]. */
        abstract fun attachToolbar(root: ViewGroup)

        abstract fun setCameraText(text: String)

        abstract fun setDisturbViewVisible(visibility: Int)

        abstract fun setOnItemClickListener(listener: CameraTitleListener)

        abstract fun setUiMode(splitMode: Boolean)

        abstract fun setListViewContainerBg(view: View, bg: Boolean)

        /** Side padding of the device list: the split (grid) mode keeps a small gutter at both edges. */
        open fun setRecycleViewStyle(splitMode: Boolean, recyclerView: androidx.recyclerview.widget.RecyclerView) {
            val side = if (splitMode) com.belvovia.common.utils.DensityUtils.dp2px(6f) else 0
            recyclerView.setPadding(side, recyclerView.paddingTop, side, recyclerView.paddingBottom)
        }

        abstract fun onDestroy()

        companion object {
            @JvmStatic
            fun create(): CameraTitleView = CameraToolbarView()
        }
    }

    /**
     * The "mine" page: account, VIP cards and the settings list. Items report taps by code to
     * [ItemClickHost.mItemClickListener].
     */
    abstract class DeviceSettingsHolder : ItemClickHost() {
        lateinit var binding: View
        lateinit var context: Context

        open fun onCreate(context: Context, content: View) {
            onCreate(context, content, "")
        }

        open fun onCreate(context: Context, content: View, tenentId: String) {
            this.context = context
            this.binding = content
        }

        abstract fun getLayoutId(): Int

        /** Sends the exposure tracks of the payment cards now on the page. */
        abstract fun payTrack()

        abstract fun refreshItemTip(itemId: Int, isShow: Boolean)

        abstract fun removeSettingItem(itemId: Int)

        abstract fun addSettingItem(
            contextText: String,
            icon: Int,
            itemId: Int,
            isShow: Boolean,
            newBgRes: Drawable,
            ifGone: Boolean
        )

        abstract fun setOnItemClickListener(listener: ItemClickListener)

        abstract fun setAiAssistentVisable(isVisable: Boolean)

        abstract fun setUserInfo(userName: String, userAccount: String)

        abstract fun setFAQRedPoint(type: Int)

        abstract fun setShowAlexaItem(show: Boolean)

        abstract fun setVipInfo(
            title: String,
            desc: String,
            bandWidthType: Int,
            list: java.util.HashMap<String, UserVipResponse.VipStatus>?,
        )

        abstract fun updateSmartPushPlus(show: Boolean, onSmartPushPlusViewMoreClick: () -> Unit)

        abstract fun updateSmartPushPlusRedTip(show: Boolean)

        abstract fun setRedPointVisible(type: Int)

        abstract fun onDestroy()

        interface ItemClickListener {
            fun onClickListener(view: View, code: Int)
        }

        companion object {
            @JvmStatic
            fun create(): DeviceSettingsHolder = ThemeMineHolder()
        }
    }
}

package qrcode

import androidx.core.content.ContextCompat
import com.ai.addxbase.view.CommonDetailInfoView
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxsettings.R

/** KIWIBIT: QR code in the theme colour, explanation under an "Invite" title. */
class KiwiQrHelper : QrHelper() {
    override val foreground: Int = ContextCompat.getColor(MyApp.getInstance(), R.color.theme_color)

    override fun setupDetailContainer(detailView: CommonDetailInfoView) {
        detailView.addTitle(detailView.context.getString(R.string.invite))
        detailView.addText(detailView.context.getString(R.string.share_scan_qr_content))
    }
}

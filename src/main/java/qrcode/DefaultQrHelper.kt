/*
 * QrHelper variant that draws black modules on the default white background, with the explanation
 * text alone in the detail view.
 */
package qrcode

import android.graphics.Color
import com.ai.addxbase.view.CommonDetailInfoView
import com.ai.addxsettings.R

/** Black QR code under a one-line explanation. */
class DefaultQrHelper : QrHelper() {
    override val foreground: Int = Color.BLACK

    override fun setupDetailContainer(detailView: CommonDetailInfoView) {
        detailView.addText(detailView.context.getString(R.string.share_scan_qr_content))
    }
}

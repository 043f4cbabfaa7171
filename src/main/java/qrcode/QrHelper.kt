package qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.ai.addxbase.view.CommonDetailInfoView
import com.ai.addxsettings.R
import com.belvovia.common.utils.DensityUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws the device-share QR code and the explanation above it on the invite screen; the brand
 * variants differ in colours and in the explanation.
 */
abstract class QrHelper {
    /** Colour of the dark modules. */
    protected abstract val foreground: Int

    protected open val background: Int = Color.WHITE

    abstract fun setupDetailContainer(detailView: CommonDetailInfoView)

    /** Encodes [shareId] as a QR code into the screen's iv_qr_code image. */
    fun generateQrCode(activity: Activity, shareId: String) {
        val size = DensityUtils.dp2px(240f)
        val matrix = QRCodeWriter().encode(
            shareId, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1)
        )
        val pixels = IntArray(size * size) { i ->
            if (matrix.get(i % size, i / size)) foreground else background
        }
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        activity.findViewById<ImageView>(R.id.iv_qr_code)?.setImageBitmap(bitmap)
    }
}

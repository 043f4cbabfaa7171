/*
 * Acts as a Glide target for a record thumbnail. While the image loads, it shows a gray rounded
 * placeholder. When the bitmap arrives, it goes through the base class's getMagicPixBitmap
 * together with the record's magic pix support flag. The callback then hands a bitmap and a count
 * to applyRoundCorners, which draws a rounded copy into targetImage. It also shows or hides
 * magicPicImage and writes the matching magic pix state back onto recordBean.
 */
package app.ui.image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.belvovia.common.utils.DateUtils
import com.ai.addx.model.BaseRecordBean
import com.ai.addxbase.AppContextHolder
import com.base.resmodule.R
import app.ui.base.BaseImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition

class RecordThumbnailTarget(var recordBean: BaseRecordBean, var targetImage: ImageView, var magicPicImage: ImageView) : BaseImageTarget<Bitmap>(){

    /**
     * Stays null until onLoadStarted sets it to the formatted current date, taken as the load
     * begins.
     */
    var startTime: String? = null
    override fun onLoadStarted(placeholder: Drawable?) {
        startTime = DateUtils.getCurrentDateFormat()
        // The placeholder passed in is ignored, and a fixed drawable is loaded through the
        // app-wide context instead.
        targetImage.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getInstance().getmContext(), R.drawable.placeholder_rect_gray_r12))
    }

    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
        // The callback may deliver a null bitmap, and the !! throws a NullPointerException in that
        // case.
        getMagicPixBitmap(recordBean.isSupportMagicPix, resource){ bitmap, ptzCount ->
            applyRoundCorners(this@RecordThumbnailTarget, bitmap!!, ptzCount)
        }
    }

    /**
     * Nothing is cleared here, so the last bitmap drawn stays in the ImageView.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    companion object {

        // Draws the thumbnail with rounded corners and shows the magic pix badge when supported
        @JvmStatic
        fun applyRoundCorners(
            target: RecordThumbnailTarget,
            resource: Bitmap,
            ptzCount: Int
        ) {
            val targetImage = target.targetImage
            // Gives 12dp in pixels using the system display density, for example 3.0 × 12 = 36px.
            val radius = Resources.getSystem().displayMetrics.density * 12
            val shader = BitmapShader(
                resource, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
            val width = resource.width
            val height = resource.height
            val paint = Paint()
            paint.shader = shader
            paint.isAntiAlias = true
            // The output is a fresh transparent ARGB_8888 bitmap of the same size. Only the
            // rounded rectangle is painted onto it, so the corners keep alpha zero, and the source
            // bitmap is not modified.
            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            // The rectangle matches the bitmap bounds exactly, so CLAMP never has to stretch the
            // edge pixels.
            canvas.drawRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                radius,
                radius,
                paint
            )
            targetImage.setImageBitmap(output)
            // The badge shows only when three conditions all hold: the record supports magic pix,
            // the app-wide flag is true, and ptzCount is above 0. A count of 0 or below, or either
            // flag being false, hides the badge and clears the record's flag.
            if (target.recordBean.isSupportMagicPix && AppContextHolder.getInstance().isStrongSuportImageMagicPix) {
                if (ptzCount > 0) {
                    target.magicPicImage.visibility = View.VISIBLE
                    target.recordBean.setMagicPixEnable(true)
                } else {
                    target.magicPicImage.visibility = View.GONE
                    target.recordBean.setMagicPixEnable(false)
                }
            } else {
                target.magicPicImage.visibility = View.GONE
                target.recordBean.setMagicPixEnable(false)
            }
        }
    }
}

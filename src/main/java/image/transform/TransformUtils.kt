/*
 * Applies an optional Fresco bitmap transformation in place to the bitmap held by a Glide
 * resource.
 */
package image.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.Resource
import com.facebook.imagepipeline.transformation.BitmapTransformation as BitmapTransform

fun BitmapTransform?.maybeApplyTransformation(bitmap: Resource<Bitmap>?): Boolean {
    if (this != null && bitmap != null) {
        val need = bitmap.get()
        if (this.modifiesTransparency()) {
            need.setHasAlpha(true)
        }
        this.transform(need)
        // Returns true only when the receiver and the resource are both non-null.
        return true
    }
    return false
}

package com.ai.addxsettings.ui.aiassistant

import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.drawee.backends.pipeline.Fresco

class NetImageLoader {

    companion object{
        /**
         * The controller is built even when view is null, and then simply not applied. Without an
         * image path the view keeps its placeholder.
         */
        fun loadNetImageToView(view:SimpleDraweeView?, imagePath:String?){
            if (imagePath.isNullOrEmpty()) return
            val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(Uri.parse(imagePath)))
                .setOldController(view?.controller)
                .build()
            view?.controller = controller
        }

    }

}

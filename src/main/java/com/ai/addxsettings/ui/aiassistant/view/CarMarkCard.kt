package com.ai.addxsettings.ui.aiassistant.view

import android.content.Context
import android.net.Uri
import android.widget.GridLayout
import com.ai.addx.model.request.CarReIdBean
import com.belvovia.common.utils.DensityUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

/**
 * The newly recognised vehicles shown in the car-mark prompt (their cover images, at most four),
 * and the user's answer about them, handed to [Callback].
 */
class CarMarkCard(
    context: Context,
    private val carMarks: List<CarReIdBean>,
    private val callback: Callback,
) : GridLayout(context) {

    /** Answers of the prompt; each gets the label ids of the shown vehicles. */
    interface Callback {
        /** The vehicles were shown and answered, so they are not offered again. */
        fun pushed(list: ArrayList<String>)

        /** The user does not know the vehicles. */
        fun unknown(list: ArrayList<String>)

        /** The user knows the vehicles. */
        fun known(list: ArrayList<String>)

        /** The prompt was closed without an answer. */
        fun clear()
    }

    init {
        columnCount = 2
        carMarks.take(MAX_IMAGES).forEach { bean ->
            val image = SimpleDraweeView(context)
            bean.coverImageUrl?.let { url ->
                image.controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(Uri.parse(url)))
                    .setOldController(image.controller)
                    .build()
            }
            val params = LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f))
            val margin = DensityUtils.dp2px(1f)
            params.setMargins(margin, margin, margin, margin)
            params.height = DensityUtils.dp2px(80f)
            addView(image, params)
        }
    }

    private fun labelIds(): ArrayList<String> = ArrayList(carMarks.take(MAX_IMAGES).mapNotNull { it.labelId })

    /** Hands the answer ([known] or not) and then marks the vehicles as shown. */
    fun answer(known: Boolean) {
        val ids = labelIds()
        if (known) callback.known(ids) else callback.unknown(ids)
        callback.pushed(ids)
    }

    /** Closes the prompt without answering. */
    fun close() {
        callback.clear()
    }

    companion object {
        private const val MAX_IMAGES = 4

        /** The card's main button: the user knows these vehicles. */
        @JvmStatic
        fun handleClick(card: CarMarkCard) {
            card.answer(true)
        }
    }
}

package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import com.ai.addx.model.request.CarReIdBean
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.view.CarMarkCard

/**
 * Asks whether the newly recognised vehicles in [carMarks] are known: the right button answers
 * "known", the left one "unknown"; closing by touching outside answers nothing.
 */
class CarMarkDialog(
    context: Context,
    carMarks: ArrayList<CarReIdBean>,
    callback: CarMarkCard.Callback,
) : CustomerContentDialog(context) {

    private val card = CarMarkCard(context, carMarks, callback)

    init {
        setTitleText(R.string.car_mark_dialog_title)
        addToContentView(card)
        setLeftText(R.string.unknown_vehicle)
        setRightText(R.string.known_vehicle)
        setLeftClickListener { card.answer(false) }
        setRightClickListener { CarMarkCard.handleClick(card) }
        setOnCancelListener { card.close() }
    }
}

/*
 * A serializable security mode with a numeric id, a string key and a selected flag, plus the known
 * key constants.
 */
package com.a4x.paymentcore.feature

import java.io.Serializable

class SceneMode : Serializable {

    var id: Int? = null

    var key: String? = null

    var selected: Boolean? = null

    companion object {
        const val MODE_AWAY = "away"

        const val MODE_HOME = "home"

        const val MODE_DISARMED = "disarmed"

        /**
         * Maps ids 1, 2 and 3 to away, home and disarmed, and any other id, such as 4, gets a null
         * key. The result always starts unselected.
         */
        fun fromId(id: Int) = SceneMode().apply {
            this.id = id
            this.key = when (id) {
                1 -> MODE_AWAY
                2 -> MODE_HOME
                3 -> MODE_DISARMED
                else -> null
            }
            selected = false
        }

    }
}

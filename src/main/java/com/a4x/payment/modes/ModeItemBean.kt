/*
 * Builds UI-ready mode items from SceneMode records. fromSceneMode copies the id, key and
 * selection, substituting 0, an empty string and false when they are null. It then looks the key
 * up in a private table of known modes to fill in the title string, both icons and the settings
 * flag. The resource fields are mutable so they can be set after construction, and isLoading
 * always starts false.
 */
package com.a4x.payment.modes

import com.a4x.payment.R
import com.a4x.paymentcore.feature.SceneMode

/**
 * Mode item data bean
 */
data class ModeItemBean(
    val id: Int,
    val key: String,
    var selected: Boolean = false
) {
    var name: Int = 0
    var icon: Int = 0
    var selectedIcon: Int = 0
    var hasSettings: Boolean = true
    var isLoading: Boolean = false
    
    companion object {

        fun fromSceneMode(sceneMode: SceneMode): ModeItemBean {
            // An absent or unrecognised key resolves to HOME, so every item gets a title and
            // icons. For key "garage" the item shows the home title and icons but keeps key
            // "garage".
            val mode = Mode.fromKey(sceneMode.key)
            return ModeItemBean(
                id = sceneMode.id?:0,
                key = sceneMode.key?:"",
                selected = sceneMode.selected?:false
            ).apply {
                name = mode.displayName
                icon = mode.normalIcon
                selectedIcon = mode.selectedIcon
                hasSettings = mode.hasSettings
                isLoading = false
            }
        }

        private enum class Mode(
            val key: String,
            val displayName: Int,
            val normalIcon: Int,
            val selectedIcon: Int,
            val hasSettings: Boolean = true
        ) {
            HOME("home", R.string.home_mode_title, R.mipmap.mode_home_normal, R.mipmap.mode_home_selected),
            AWAY("away", R.string.away_mode_title, R.mipmap.mode_away_normal, R.mipmap.mode_away_selected),
            DISARMED("disarmed", R.string.disarmed_mode_title, R.mipmap.mode_disarmed_normal, R.mipmap.mode_disarmed_selected);

            companion object {
                // Unknown keys fall back to HOME
                fun fromKey(key: String?): Mode = entries.firstOrNull { it.key == key } ?: HOME
            }
        }
    }
}

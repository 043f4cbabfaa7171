/*
 * Holds a home's security modes and the selected mode id, and resolves the matching SceneMode;
 * processSelectedMode syncs each mode's selected flag with that id and refreshes the cached
 * current mode.
 */
package com.a4x.paymentcore.feature

import java.io.Serializable

class HomeModesData : Serializable {

    var homeId: Int? = null

    var homeName: String? = null

    var selectedModeId: Int? = null

    var securityModes: List<SceneMode>? = null

    private var _currentMode: SceneMode? = null
    val currentMode: SceneMode?
        get() {
            // The lookup is cached after its first non-null result, so a later change to
            // selectedModeId only shows here once processSelectedMode finds a matching mode.
            if (_currentMode == null) {
                _currentMode = securityModes?.firstOrNull {
                    it.id == selectedModeId
                }
            }
            return  _currentMode
        }

    val currentModeKey: String?
        get() = currentMode?.key

    var delayTime: Int? = null

    fun processSelectedMode() {
        val selectedId = selectedModeId

        if (selectedId == null) return

        securityModes?.forEach {
            it.selected = it.id == selectedId
            if (it.selected == true) {
                _currentMode = it
            }
        }
    }
}

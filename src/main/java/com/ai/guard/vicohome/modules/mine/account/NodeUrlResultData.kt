/*
 * Carries a node URL lookup result as a state and a response code. createErrorData leaves the URL
 * and message at their empty-string defaults, while createSuccessData fixes the state to SUCCESS
 * and the message to empty.
 */
package com.ai.guard.vicohome.modules.mine.account

import com.ai.guard.vicohome.viewmodel.AccountViewModel.State

data class NodeUrlResultData(val state: State, val responseCode: Int ,
                              val nodeUrl: String? = "",
                              val displayMsg: String? = "") {
    companion object {
        @JvmStatic
        fun createErrorData(state: State, responseCode: Int): NodeUrlResultData {
            return NodeUrlResultData(state, responseCode)
        }

        @JvmStatic
        fun createSuccessData(responseCode: Int, nodeUrl: String): NodeUrlResultData {
            return NodeUrlResultData(State.SUCCESS, responseCode,nodeUrl,"")
        }
    }
}

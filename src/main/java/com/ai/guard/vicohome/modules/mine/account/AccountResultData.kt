/*
 * Carries the state, response code and optional display message of an account operation's result.
 */
package com.ai.guard.vicohome.modules.mine.account

import com.ai.guard.vicohome.viewmodel.AccountViewModel

data class AccountResultData(
    val state: AccountViewModel.State,
    val responseCode: Int,
    val displayMsg: String? = "",
)

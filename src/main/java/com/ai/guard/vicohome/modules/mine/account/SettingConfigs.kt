package com.ai.guard.vicohome.modules.mine.account

/**
 * Tracking names of the password setting page, per verification type (the code page's
 * counterpart is VerificationTrackData).
 */
class SettingConfigs {

    data class PageConfig(
        val pageName: String,
        val actionArea: String,
        val continueButtonTrackId: String
    ) {
        companion object {
            /**
             * 1 is registration, 2 a forgotten password at sign-in, 3 a forgotten password from
             * change password. Any other type gives empty names, which turns tracking off.
             */
            fun create(verifyType: Int): PageConfig = when (verifyType) {
                1 -> PageConfig("sign_up_set_pwd", "set_pwd_action_area", "set_pwd_continue_btn")
                2 -> PageConfig("sign_in_forget_set_pwd_page", "action_area", "continue_btn")
                3 -> PageConfig("change_pwd_forget_set_pwd_page", "action_area", "continue_btn")
                else -> PageConfig("", "", "")
            }
        }
    }
}

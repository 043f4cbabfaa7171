/*
 * Maps an integer code type to the fixed tracking identifiers for the set-password page; across
 * the known types only pageName changes, while the action area and continue-button ids stay the
 * same.
 */
package app.tracking

/**
 * 密码设置页面埋点数据
 */
data class PwdSettingTrackData(
    val pageName: String,
    val actionArea: String,
    val continueButtonTrackId: String
) {
    companion object {
        /**
         * Code types other than 1, 2 or 3 (for example 0 or 4) yield an instance with every field
         * blank rather than an error.
         */
        fun create(currentCodeType: Int): PwdSettingTrackData = when (currentCodeType) {
            1 -> PwdSettingTrackData(
                pageName = "sign_up_set_pwd",
                actionArea = "set_pwd_action_area",
                continueButtonTrackId = "set_pwd_continue_btn"
            )
            2 -> PwdSettingTrackData(
                pageName = "sign_in_forget_set_pwd_page",
                actionArea = "set_pwd_action_area",
                continueButtonTrackId = "set_pwd_continue_btn"
            )
            3 -> PwdSettingTrackData(
                pageName = "change_pwd_forget_set_pwd_page",
                actionArea = "set_pwd_action_area",
                continueButtonTrackId = "set_pwd_continue_btn"
            )
            else -> PwdSettingTrackData("", "", "")
        }
    }
}

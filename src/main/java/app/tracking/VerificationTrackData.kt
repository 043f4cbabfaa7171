/*
 * Builds the tracking identifiers for a verification-code page from an integer code type. Types 1
 * to 3 name the same flows as PwdSettingTrackData (sign-up, forgotten password at sign-in,
 * forgotten password while changing it), types 4 and 5 add email change and phone binding, and
 * resultCodeTrackId is the same for every known type.
 */
package app.tracking

/**
 * 验证码页面埋点数据
 */
data class VerificationTrackData(
    val pageName: String,
    val resendButtonTrackId: String,
    val notReceivedButtonTrackId: String,
    val resultCodeTrackId: String
) {
    companion object {
        /**
         * Any code type outside 1..5, such as 0 or 6, falls through to an instance whose four
         * fields are all blank.
         */
        fun create(currentCodeType: Int): VerificationTrackData = when (currentCodeType) {
            // Only type 1 uses sign-up-prefixed ids for the resend and not-received buttons.
            1 -> VerificationTrackData(
                pageName = "sign_up_verification_code_page",
                resendButtonTrackId = "sign_up_code_resend_btn",
                notReceivedButtonTrackId = "sign_up_code_not_received_btn",
                resultCodeTrackId = "verification_code"
            )
            2 -> VerificationTrackData(
                pageName = "sign_in_forget_verification_code_page",
                resendButtonTrackId = "resend_code",
                notReceivedButtonTrackId = "not_received_code",
                resultCodeTrackId = "verification_code"
            )
            3 -> VerificationTrackData(
                pageName = "change_pwd_forget_verification_code_page",
                resendButtonTrackId = "resend_code",
                notReceivedButtonTrackId = "not_received_code",
                resultCodeTrackId = "verification_code"
            )
            // Types 2 through 5 differ only in pageName; for types 4 and 5,
            // PwdSettingTrackData.create gives blank fields.
            4 -> VerificationTrackData(
                pageName = "change_email_verify_code_page",
                resendButtonTrackId = "resend_code",
                notReceivedButtonTrackId = "not_received_code",
                resultCodeTrackId = "verification_code"
            )
            5 -> VerificationTrackData(
                pageName = "bind_phone_verify_code_page",
                resendButtonTrackId = "resend_code",
                notReceivedButtonTrackId = "not_received_code",
                resultCodeTrackId = "verification_code"
            )
            else -> VerificationTrackData("", "", "", "")
        }
    }
}

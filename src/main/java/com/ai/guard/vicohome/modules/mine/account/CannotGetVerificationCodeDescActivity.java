/*
 * Shows a toolbar screen that lists four reasons a verification code may not arrive, joining
 * string resources into one HTML block rendered by a TextView.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.text.Html;
import android.widget.TextView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;

public class CannotGetVerificationCodeDescActivity extends BaseToolBarActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_cannot_get_verification_code;
    }

    @Override
    protected final void initViews() {

        String reason1 = getString(R.string.cannot_receive_code_reason1);
        String reason2 = getString(R.string.cannot_receive_code_reason2);
        String reason3 = getString(R.string.cannot_receive_code_reason3);
        String reason4 = getString(R.string.cannot_receive_code_reason4);

        TextView tvVerificationCodeTips = findViewById(R.id.verification_code_tips);

        // Reasons 1 and 4 stand apart with blank lines, while reasons 2 and 3 sit on consecutive
        // lines as one group; the inline span styles are part of the markup passed to
        // Html.fromHtml.
        String strDesc = "<span style=\"font-size:30px;" +
                "font-family:PingFangSC-Regular, PingFang SC;" +
                "font-weight:400;" +
                "line-height:48px;" +
                "color:#333333;" +
                "\"><font>" + reason1 + "</font><br /><br />" +
                "<font>" + reason2 + "</font><br />" +
                "<font>" + reason3 + "</font><br /><br />" +
                "<font>" + reason4 + "</font></span>";
        tvVerificationCodeTips.setText(Html.fromHtml(strDesc));
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.cannot_receive_code);
    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }
}

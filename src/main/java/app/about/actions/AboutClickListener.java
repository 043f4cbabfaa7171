/*
 * Handles two kinds of click on the about screen, chosen by an action code fixed at construction.
 * Code 0 opens a bottom sheet that lists four build environments by their enum names. Every other
 * code opens the ICP site page in a web view. The environment sheet hands the chosen name to
 * AboutDialogCallback, which switches the account to that environment.
 */
package app.about.actions;

import android.view.View;

import com.ai.addxbase.init.BuildEnv;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.guard.vicohome.modules.mine.about.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Let the user pick the backend environment
                new CommonBottomDialog.Builder(activity)
                        .displayedValues(new String[]{BuildEnv.PROD.toString(), BuildEnv.PRE.toString(),
                                BuildEnv.STAGING.toString(), BuildEnv.TEST.toString()})
                        .itemClick(new AboutDialogCallback(activity)).show();
                break;
            default: {
                // The ICP site string only exists in some builds
                int identifier = activity.getResources()
                        .getIdentifier("icp_site", "string", activity.getPackageName());
                // getIdentifier returns 0 when no resource has that name, so the page opens only
                // when the string is defined.
                if (identifier != 0) {
                    WebViewActivity.start(activity, activity.getString(identifier), "");
                }
                break;
            }
        }

    }
}

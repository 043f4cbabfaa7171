/*
 * Serves two callbacks for the about screen. The first receives the outcome of a log file upload
 * and reports it in a short toast. The second receives the environment name picked in the bottom
 * sheet, parses it with BuildEnv.parseEnv and switches the account to that environment.
 */
package app.about.actions;

import com.ai.addxbase.addxmonitor.FileLogUpload;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.init.BuildEnv;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.about.AboutActivity;

public final class AboutDialogCallback implements FileLogUpload.Callback, CommonBottomDialog.ItemClickListener {
    public final AboutActivity activity;
    public AboutDialogCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(String message, int result) {
        // The loading dialog is closed for every result, so it does not stay up after the upload
        // ends.
        activity.dismissLoadingDialog();
        // 0 means nothing to report, -1 means the upload failed
        if (result != 0) {
            // Any nonzero result other than -1 counts as success; for example, 1 shows the success
            // toast.
            if (result == -1) {
                ToastUtils.showShort(R.string.log_upload_fail);
            } else {
                ToastUtils.showShort(R.string.log_upload_success);
            }
        }
    }

    @Override
    public void onItemClick(int position, String name) {
        AccountManager.getInstance().changeEnv(activity, BuildEnv.parseEnv(name));
    }
}

/*
 * Shows an app-update prompt and, when the update is not sent to an app store, downloads the
 * package with FileDownloader inside the dialog. The static show helpers turn server data into
 * display strings and a forced flag. setDialog fills the views and hides the later button when the
 * update is forced. onClick either opens a store or starts the download. downloadTask is shared by
 * the click handler, the retry on the progress bar and onDismiss. The package-level static helpers
 * updateProgress and setDismissable expose the bar and the cancel state to code outside the
 * instance.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.SizeUnit;
import com.belvovia.common.utils.FileUtils;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.util.NodeUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    TextView progressText;
    ProgressBar progressBar;
    private String apkUrl;
    private boolean forceUpdate;
    private boolean jumpToPlaystore;
    private View updateButton, laterButton;
    private TextView descriptionText, sizeText, versionText;
    private BaseDownloadTask downloadTask;


    public static void showAppUpdateDialog(Context context, @NonNull GetLastAppResponse.DataBean dataBean, @Nullable DialogInterface.OnCancelListener l) {
        boolean jumpPlaystore = dataBean.shouldJumpToPlaystore;
        String apkUrl = dataBean.getApkUrl();
        String fileName = dataBean.getApkName();
        // The size is converted to megabytes with one decimal and suffixed with "M".
        String fileSize = FileUtils.parseSize(dataBean.getApkSize(), SizeUnit.MB, 1) + "M";
        int mimSupportVersion = dataBean.getMinSupport();
        List<String> relaseNotes = dataBean.getReleaseNote();
        StringBuilder relaseNoteStr = new StringBuilder();
        // Null notes give an empty description. Otherwise each note is numbered from 1 on its own
        // line, e.g. ["Fix crash","New UI"] becomes "1. Fix crash\n2. New UI\n".
        if (relaseNotes != null) {
            for (int i = 0; i < relaseNotes.size(); i++) {
                relaseNoteStr.append(i + 1).append(". ").append(relaseNotes.get(i)).append("\n");
            }
        }
        showAppUpdateDialog(context, jumpPlaystore, apkUrl, fileName, fileSize, relaseNoteStr.toString(), mimSupportVersion, l);
    }

    public static void showAppUpdateDialog(Context context, boolean jumpPlaystore, String apkUrl, String fileName, String fileSize, String releaseNoteStr, int mimSupportVersion, DialogInterface.OnCancelListener l) {
        final AppUpdateDialog appUpdateDialog = new AppUpdateDialog(context);
        // The update is forced when the installed version code is below the server's minimum
        // supported one: installed 120 with minimum 125 forces it, while 125 with minimum 125 does
        // not. The file name is passed into setDialog's versionName slot.
        appUpdateDialog.setDialog(jumpPlaystore,
                apkUrl,
                fileName,
                fileSize,
                releaseNoteStr, AppUtils.getAppVersionCode() < mimSupportVersion);
        if (l != null) {
            appUpdateDialog.setOnCancelListener(l);
        }
        // Turns off cancelling whatever the forced flag is; back presses still reach
        // onBackPressed.
        appUpdateDialog.setCancelable(false);

        appUpdateDialog.show();
    }

    public AppUpdateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Reads views assigned in initView, so it must run after they are bound. Outside-touch
     * cancelling is allowed only when the update is not forced.
     */
    public void setDialog(boolean jumpPlaystore, String apkUrl, String versionName, String fileSize, String releaseNote, boolean forceUpdate) {
        this.apkUrl = apkUrl;
        this.forceUpdate = forceUpdate;
        jumpToPlaystore = jumpPlaystore;
        descriptionText.setText(releaseNote);
        versionText.setText(versionName);
        sizeText.setText(fileSize);

        if (forceUpdate) {
            laterButton.setVisibility(View.GONE);
        } else {
            laterButton.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(!forceUpdate);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_update;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void initView() {
        descriptionText = findViewById(R.id.tv_fireware_description);
        sizeText = findViewById(R.id.tv_fireware_size);
        versionText = findViewById(R.id.tv_fireware_version_name);
        updateButton = findViewById(R.id.btn_update);
        laterButton = findViewById(R.id.btn_later);
        progressBar = findViewById(R.id.pb_update);
        progressText = findViewById(R.id.tv_progress);
        // Progress values are percentages, so the bar runs from 0 to 100.
        progressBar.setMax(100);

    }

    @Override
    public void initListener() {
        laterButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onBackPressed() {
        // When the update is forced, leaving the app is the only way out of the prompt; otherwise
        // the default back handling applies.
        if (!forceUpdate)
            super.onBackPressed();
        else
            AppUtils.exitApp();
    }


    /**
     * Replaces this dialog as the update button's listener, so the store and download branches of
     * onClick no longer run for that button.
     */
    public void setOnUpdateClickListener(View.OnClickListener clickListener) {
        updateButton.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_later) {
            cancel();
        } else if (vid == R.id.btn_update) {

            if (jumpToPlaystore) {
                // The store depends on the server node: the China node opens YingYongBao, and any
                // other opens Google Play.
                if (NodeUtils.isChinaNode(getContext())) {
                    AppUtils.openYingYongBao(getContext());
                } else {
                    AppUtils.openGooglePlay(getContext());
                }
            } else {
                // Hides both buttons and locks the dialog so cancelling cannot interrupt the
                // download; the progress text starts at 0.
                updateButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
                progressText.setText(getProgressText(0));
                // The target file goes in the internal cache directory, named from the URL.
                String filePath =
                        DirManager.getInstance().getInternalCachePath(true) + FileUtils.getFileNameByUrl(apkUrl);
                setCanceledOnTouchOutside(false);
                setCancelable(false);

                // Any earlier task's record and partial file are cleared first, so a repeated tap
                // starts a fresh download.
                if (downloadTask != null) {
                    FileDownloader.getImpl().clear(downloadTask.getId(), downloadTask.getTargetFilePath());
                }

                // The task retries twice on its own before it reports a failure.
                downloadTask = FileDownloader.getImpl().create(apkUrl)
                        .setPath(filePath)
                        .setAutoRetryTimes(2);
                downloadTask.setListener(new AppUpdateDownloadListener(this));
                downloadTask.start();
            }
        } else if (vid == R.id.pb_update) {
            // Retry applies only to in-dialog downloads that have actually been started.
            if (jumpToPlaystore || downloadTask == null) {
                return;
            }
            byte state = downloadTask.getStatus();
            // -1: the download failed, start it again
            if (state == -1) {
                progressBar.setProgress(0);
                progressText.setText(getProgressText(0));
                // reuse resets the ended task so that the same task can be started again.
                downloadTask.reuse();
                downloadTask.start();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pausing on dismiss keeps the transfer from running after the dialog is gone.
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    static void setDismissable(AppUpdateDialog dialog, boolean dismissable) {
        dialog.setCanceledOnTouchOutside(dismissable);
        dialog.setCancelable(dismissable);
    }

    static void updateProgress(AppUpdateDialog dialog, int percent) {
        // Negative percents clamp to 0; values above 100 are not clamped here.
        if (percent <= 0) {
            percent = 0;
        }
        dialog.progressBar.setProgress(percent);
        dialog.progressText.setText(dialog.getProgressText(percent));
    }

    final String getProgressText(int percent) {
        // Formats the percent into the download string resource.
        return getContext().getString(R.string.download, percent);
    }
}

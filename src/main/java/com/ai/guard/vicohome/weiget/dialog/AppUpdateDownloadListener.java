package com.ai.guard.vicohome.weiget.dialog;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;

import download.DownloadCallback;
import download.DownloadFactory;
import download.DownloadJob;

/**
 * Mirrors download callbacks onto an AppUpdateDialog. Failure makes the dialog cancellable again
 * so the user can leave.
 */
final class AppUpdateDownloadListener extends DownloadCallback{
  final AppUpdateDialog dialog;

  AppUpdateDownloadListener(AppUpdateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void onStart() {
    dialog.statusText.setText(R.string.next);
  }

  @Override
  protected void onCompleted(DownloadJob task) {
    dialog.progressBar.setProgress(100);
    dialog.statusText.setText(dialog.getButtonText());
    // Dismissed only after the bar is set to full and the button text is restored.
    dialog.dismiss();
  }

  @Override
  protected void onError(DownloadJob task, Throwable e) {
    ToastUtils.showShort(R.string.download_faild_and_try);
    dialog.statusText.setText(R.string.please_retry);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    // The failed job is cleared by its id and target file path.
    DownloadFactory.getImpl().clear(task.getId(), task.getTargetFilePath());
  }

  @Override
  protected void onWarn() {
  }

  @Override
  protected void onPending(long soFarBytes, long totalBytes) {
    AppUpdateDialog.setCancelableState(dialog, false);
    // A zero total (size not known yet) skips the update to avoid dividing by zero. Multiplying
    // before dividing keeps whole percents: 512 of 2048 bytes gives 25.
    if (totalBytes == 0L){
      return;
    }
    AppUpdateDialog.setProgressValue(dialog, (int) (soFarBytes * 100 / totalBytes));
  }

  @Override
  protected void onProgress(DownloadJob task, long soFarBytes, long totalBytes) {
    if (totalBytes == 0L){
      return;
    }
    LogUtils.d("progress", (int) (soFarBytes * 100 / totalBytes)+"");
    AppUpdateDialog.setProgressValue(dialog, (int) (soFarBytes * 100 / totalBytes));
  }
}

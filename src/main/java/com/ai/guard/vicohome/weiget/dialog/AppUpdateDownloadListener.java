/*
 * Relays download callbacks into an AppUpdateDialog. Pending and progress events push a whole
 * percentage into the dialog, completion fills the bar to 100 and dismisses it, and an error shows
 * a toast, makes the dialog cancelable again and clears the task. The dialog's progressText and
 * progressBar fields are used directly, so the dialog must have its views in place before the
 * download starts reporting.
 */
package com.ai.guard.vicohome.weiget.dialog;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import download.DownloadCallback;

final class AppUpdateDownloadListener extends DownloadCallback{
  final AppUpdateDialog dialog;

  AppUpdateDownloadListener(AppUpdateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void onStart() {
    dialog.progressText.setText(R.string.next);
  }

  @Override
  protected void onCompleted(BaseDownloadTask task) {
    dialog.progressBar.setProgress(100);
    dialog.progressText.setText(dialog.getProgressText(100));
    dialog.dismiss();
  }

  @Override
  protected void onError(BaseDownloadTask task, Throwable e) {
    ToastUtils.showShort(R.string.download_faild_and_try);
    dialog.progressText.setText(R.string.please_retry);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    // Clears the task by its id and target path, so a later try does not pick up the failed
    // download.
    FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
  }

  @Override
  protected void onWarn() {
  }

  @Override
  protected void onPending(long soFarBytes, long totalBytes) {
    // Locks the dialog while bytes are pending; only onError turns cancelling back on.
    AppUpdateDialog.setDismissable(dialog, false);
    // An unknown size reports a total of zero; returning early avoids dividing by zero and leaves
    // the bar as it was.
    if (totalBytes == 0L){
      return;
    }
    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 =
    // 25.
    AppUpdateDialog.updateProgress(dialog, (int) (soFarBytes * 100 / totalBytes));
  }

  @Override
  protected void onProgress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    if (totalBytes == 0L){
      return;
    }
    LogUtils.d("progress", (int) (soFarBytes * 100 / totalBytes)+"");
    AppUpdateDialog.updateProgress(dialog, (int) (soFarBytes * 100 / totalBytes));
  }
}

/*
 * Shows a loaded cache size on the about screen. On both success and error it hides the loading
 * bar and reveals the size text, and only a non-null value replaces that text.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.view.View;

import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SizeUnit;

import subscriber.ActionSubscriber;

final class CacheSizeLoadSubscriber extends ActionSubscriber<Long> {

  final AboutActivity activity;

  CacheSizeLoadSubscriber(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doOnError(Throwable e) {
    e.printStackTrace();
    activity.loadingBar.setVisibility(View.INVISIBLE);
    activity.cacheSizeText.setVisibility(View.VISIBLE);
  }

  @Override
  public void doOnNext(Long aLong) {
    activity.loadingBar.setVisibility(View.INVISIBLE);
    activity.cacheSizeText.setVisibility(View.VISIBLE);
    LogUtils.d("cacheSzie", aLong + "");
    if (aLong != null) {
      // The float from FileUtils.parseSize with SizeUnit.MB and 2 is shown followed by an M
      // suffix.
      float cacheSize = FileUtils.parseSize(aLong, SizeUnit.MB, 2);
      activity.cacheSizeText.setText(cacheSize + "M");
    }
  }
}

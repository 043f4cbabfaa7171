/*
 * Updates the about screen when a cache size arrives. Success and error both hide the loading bar
 * and show the size text, so the spinner is cleared on either outcome.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.view.View;

import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SizeUnit;

import subscriber.ActionSubscriber;

final class CacheSizeSubscriber extends ActionSubscriber<Long> {

  final AboutActivity activity;

  CacheSizeSubscriber(AboutActivity activity) {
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
    // A null value leaves the old text in place; otherwise the FileUtils.parseSize result for
    // SizeUnit.MB with 2 is shown followed by M.
    if (aLong != null) {
      float cacheSize = FileUtils.parseSize(aLong, SizeUnit.MB, 2);
      activity.cacheSizeText.setText(cacheSize + "M");
    }
  }
}

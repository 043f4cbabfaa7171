/*
 * Empties the internal cache directory and emits the size that remains afterwards, so a subscriber
 * can show the new size.
 */
package com.ai.guard.vicohome.modules.mine.about;

import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.DirManager;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

import rx.Observable;
import rx.Subscriber;

final class ClearCacheOnSubscribe implements Observable.OnSubscribe<Long> {

  final AboutActivity activity;

  ClearCacheOnSubscribe(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Subscriber<? super Long> subscriber) {
    String internalCachePath = DirManager.getInstance().getInternalCachePath(true);
    // Blocks the subscribing thread for two seconds before deleting, so it has to be subscribed
    // off the main thread. If the sleep is interrupted, the stack trace is printed and deletion
    // still goes ahead.
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    LogUtils.d(activity.tag, StringHelpers.concat("internalCachePath---->", internalCachePath));
    FileUtils.deleteAllInDir(internalCachePath);
    // Emit the remaining size after clearing
    subscriber.onNext(FileUtils.getDirLength(internalCachePath));
  }
}

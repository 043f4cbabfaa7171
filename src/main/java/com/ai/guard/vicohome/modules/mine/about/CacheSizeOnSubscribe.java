/*
 * Emits one value per subscription: the length FileUtils.getDirLength reports for the internal
 * cache path, computed on whichever thread subscribes.
 */
package com.ai.guard.vicohome.modules.mine.about;

import com.belvovia.common.utils.FileUtils;
import com.ai.addxbase.DirManager;

import rx.Observable;
import rx.Subscriber;

final class CacheSizeOnSubscribe implements Observable.OnSubscribe<Long> {

  @Override
  public void call(Subscriber<? super Long> subscriber) {
    subscriber.onNext(FileUtils.getDirLength(
        DirManager.getInstance().getInternalCachePath(true)));
  }

  public CacheSizeOnSubscribe() {}
}

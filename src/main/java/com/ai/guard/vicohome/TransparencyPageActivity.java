/*
 * Flutter activity that requires a transparent background, throwing AssertionError from
 * getBackgroundMode when the inherited launch configuration sets any other mode.
 */
package com.ai.guard.vicohome;

import androidx.annotation.NonNull;

import com.ai.addxbase.FlutterAcitity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

public class TransparencyPageActivity extends FlutterAcitity {

  @NonNull
  @Override
  protected final FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
    // The check runs on each call, so a misconfigured launch fails immediately instead of drawing
    // an opaque page.
    if (super.getBackgroundMode() != FlutterActivityLaunchConfigs.BackgroundMode.transparent) {
      throw new AssertionError(
              "You *MUST* set FlutterActivity#backgroundMode correctly.");
    }
    return super.getBackgroundMode();
  }
}

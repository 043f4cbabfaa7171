/*
 * Supplies the current Wi-Fi name. Location permission can be requested first, and its result
 * arrives as a Boolean.
 */
package com.ai.addxbind.devicebind;

import ActionHolder.Callback2;
import ActionHolder.DismissListener;

import java.util.Map;

import kotlin.Unit;

public interface WifiNameProvider {

    void requestLocationAuthorizationIfNeeded(Callback2<? super Boolean, Unit> callback);

    void getWifiName(DismissListener<? super String, ? super WifiResType, ? super Map<String, ?>, Unit> callback);
}

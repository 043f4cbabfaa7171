/*
 * Supplies the current Wi-Fi name. Location permission can be requested first, and its result
 * arrives as a Boolean.
 */
package com.ai.addxbind.devicebind;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.Map;

import kotlin.Unit;

public interface WifiNameProvider {

    void requestLocationAuthorizationIfNeeded(Function1<? super Boolean, Unit> callback);

    void getWifiName(Function3<? super String, ? super WifiResType, ? super Map<String, ?>, Unit> callback);
}

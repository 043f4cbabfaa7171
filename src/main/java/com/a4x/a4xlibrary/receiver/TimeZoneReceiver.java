package com.a4x.a4xlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvovia.common.utils.LogUtils;

import java.util.TimeZone;

/**
 * Receives ACTION_TIMEZONE_CHANGED: drops the cached default time zone so that dates are formatted in the new one.
 * Subclasses then redraw their dates.
 */
public class TimeZoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            return;
        }
        TimeZone.setDefault(null);
        LogUtils.d("TimeZoneReceiver", "time zone changed to " + TimeZone.getDefault().getID());
    }
}

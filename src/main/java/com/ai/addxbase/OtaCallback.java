/*
 * Abstract ResponseCallback for OTA operations that adds progress reporting through onProcess;
 * both isNeed hooks return true unless a subclass overrides them.
 */
package com.ai.addxbase;

public abstract class OtaCallback<T> implements ResponseCallback<T> {
    @Override
    public abstract void onError(int errorCode, String msg);

    public abstract void onProcess(int progress);

    @Override
    public abstract void onSuccess(int otaCmd, String command, T data);

    public boolean isNeedOtastatusProcess() {
        return true;
    }

    public boolean isNeedOtaStartProcess() {
        return true;
    }
}

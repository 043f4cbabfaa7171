package com.ai.addxbind.devicebind;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ai.addx.model.WiFiBean;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbind.devicebind.model.BindDeviceModel;

import java.util.concurrent.CopyOnWriteArrayList;

import app.settings.AppPreferences;

/**
 * Holds the camera chosen on the add-camera pages and runs BindCore for it: the bind and discovery
 * results go out to every page that listens, and the last bind state is kept so that a page opened
 * later can tell that a bind is already under way.
 */
public final class BindPageController {

    /** Gives the shared controller; the same holder is reachable under the names the pages use. */
    public static final class Holder {
        public BindPageController get() {
            return BindPageController.get();
        }
    }

    public static final Holder holder = new Holder();
    public static final Holder controllerHolder = holder;
    public static final Holder instance = holder;

    private static volatile BindPageController sController;

    public static BindPageController get() {
        if (sController == null) {
            synchronized (BindPageController.class) {
                if (sController == null) {
                    sController = new BindPageController();
                }
            }
        }
        return sController;
    }

    /** What the running bind has reported so far; all null before a bind starts. */
    public static final class BindStateInfo {
        public Integer bindStep;
        public Object bindProcess;
        public String bindSuccess;
        public Integer errorCode;
        public String errorMessage;
        public Bitmap qrCode;

        public void clear() {
            bindStep = null;
            bindProcess = null;
            bindSuccess = null;
            errorCode = null;
            errorMessage = null;
            qrCode = null;
        }
    }

    public BindDeviceModel mBindModel;
    public final BindStateInfo mBindStateInfo = new BindStateInfo();

    private final CopyOnWriteArrayList<BindCallback> bindListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DiscoverCallback> discoverListeners = new CopyOnWriteArrayList<>();
    private BindListener trackListener;

    /** Records the bind's answers and passes them to every listening page. */
    private final BindCallbackAdapter bindCallback = new BindCallbackAdapter() {
        @Override
        public void onStepChange(int step) {
            mBindStateInfo.bindStep = step;
            for (BindCallback l : bindListeners) {
                l.onStepChange(step);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            mBindStateInfo.errorCode = errorCode;
            mBindStateInfo.errorMessage = message;
            for (BindCallback l : bindListeners) {
                l.onError(errorCode, message);
            }
        }

        @Override
        public void onProcess(int code, Object data) {
            mBindStateInfo.bindProcess = data == null ? code : data;
            for (BindCallback l : bindListeners) {
                if (l instanceof BindCallbackAdapter) {
                    ((BindCallbackAdapter) l).onProcess(code, data);
                }
            }
        }

        @Override
        public void onGenerateQrCode(Bitmap secondQr, Bitmap thirdQr, Bitmap fourthQr) {
            for (BindCallback l : bindListeners) {
                if (l instanceof BindCallbackAdapter) {
                    ((BindCallbackAdapter) l).onGenerateQrCode(secondQr, thirdQr, fourthQr);
                }
            }
        }

        @Override
        public void onGenerateQrCode(Bitmap qr) {
            mBindStateInfo.qrCode = qr;
            for (BindCallback l : bindListeners) {
                l.onGenerateQrCode(qr);
            }
        }

        @Override
        public void onSuccess(int state, String serialNumber) {
            mBindStateInfo.bindSuccess = serialNumber;
            for (BindCallback l : bindListeners) {
                l.onSuccess(state, serialNumber);
            }
        }
    };

    /** Passes each found camera and discovery error to every listening page. */
    private final DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onDiscoverError(int errCode, String errMsg) {
            for (DiscoverCallback l : discoverListeners) {
                l.onDiscoverError(errCode, errMsg);
            }
        }

        @Override
        public void onDiscoverDevice(BindDeviceModel deviceModel) {
            for (DiscoverCallback l : discoverListeners) {
                l.onDiscoverDevice(deviceModel);
            }
        }
    };

    private BindPageController() {
    }

    public BindDeviceModel getMBindModel() {
        return mBindModel;
    }

    public void setBindModel(BindDeviceModel model) {
        mBindModel = model;
    }

    public void setBindTrackListener(BindListener listener) {
        trackListener = listener;
    }

    /**
     * Starts a bind of the given type; the state of an earlier bind is forgotten. The network given is kept on the
     * phone when the user chose to remember it ("Remember this Wi-Fi"), and offered on the next Wi-Fi page.
     */
    public void startBind(String ssid, String password, BindType type, BindDeviceModel model) {
        mBindStateInfo.clear();
        if (model != null) {
            mBindModel = model;
        }
        AppPreferences preferences = AppPreferences.getInstance(MyApp.getInstance());
        if (!TextUtils.isEmpty(ssid) && preferences.shouldSaveWifi()) {
            preferences.saveOrDeleteWifi(new WiFiBean(ssid, password), false);
        }
        BindCore core = BindCore.getInstance();
        if (trackListener != null) {
            core.setBindTrackListener(trackListener);
        }
        core.startBind(ssid, password, mBindModel, type, bindCallback);
    }

    public void addBindListener(BindCallback listener) {
        if (listener != null && !bindListeners.contains(listener)) {
            bindListeners.add(listener);
        }
    }

    public void removeBindListener(BindCallback listener) {
        bindListeners.remove(listener);
    }

    public void startDiscoverDevice() {
        BindCore.getInstance().discoverDevice(discoverCallback);
    }

    public void addDiscoverListener(DiscoverCallback listener) {
        if (listener != null && !discoverListeners.contains(listener)) {
            discoverListeners.add(listener);
        }
    }

    public void removeDiscoverListener(DiscoverCallback listener) {
        discoverListeners.remove(listener);
    }
}

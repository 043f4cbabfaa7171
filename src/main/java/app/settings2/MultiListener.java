/*
 * Adapts one object to many callback interfaces by forwarding each callback to target, cast to the
 * type that callback expects, mostly through a static handler on that type. Whoever builds an
 * instance must pair target with a callback its type supports, because every method casts target
 * and a mismatch throws ClassCastException. Only execute reads kind: 9 and 11 return values from
 * the stores, while 10 and every other value run a void task and return null. Some callbacks
 * translate their input first: reply unpacks a JSON flag, onReceive dispatches on an event type,
 * and onCheckChange opens a confirmation dialog.
 */
package app.settings2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvovia.common.CommonUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.permission.ServicePageStep;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.view.picker.PickerView;
import com.ai.addxsettings.view.picker.WheelView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity;
import com.ai.guard.vicohome.modules.mine.account.CannotGetVerificationCodeDescActivity;
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageAdapter;
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity;

import app.download.base.ActionClickListener;

import signin.SignInSuccessHandler;

import app.work.TaskDispatcher;

import app.animation.AnimationHost;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.idlefish.flutterboost.FlutterBoost;

import app.device.ApDeviceNavigator;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.scheduling.DeviceCallback;
import app.scheduling.ScheduledTask;

import app.language.settings.LanguageDismissListener;

import app.errors.ErrorHost;

import app.logging.LogWriter;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared listener that forwards each callback to {@code target}; {@code kind} selects
 * the action where one callback serves several purposes.
 */
public final class MultiListener implements CommonUtils.ListCallback, CommonUtils.ResultListener,
        WheelView.OnItemSelectedListener, BaseQuickAdapter.OnItemClickListener,
        LanguageAdapter.OnCheckChangeListener, GlobalSwap.FlutterPageHandle.Receiver,
        TaskDispatcher.Listener, ApDeviceNavigator.Listener, EventListener.Factory, SynchronizationGuard.CriticalSection,
        KeyEventChannel.EventResponseHandler, BasicMessageChannel.Reply {
    /**
     * Read only by execute; every other callback ignores it.
     */
    public final int kind;
    /**
     * Receives every forwarded callback; its runtime type decides which callbacks can be invoked
     * without a ClassCastException.
     */
    public final Object target;

    public MultiListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The call argument is ignored, so target must itself be an EventListener.
     */
    @Override
    public EventListener create(Call call) {
        // okhttp's asFactory(): every call gets the same listener
        return (EventListener) this.target;
    }

    /**
     * Hands the throwable to ErrorHost's static handler, with target as the host.
     */
    @Override
    public void handle(Throwable throwable) {
        ErrorHost.onError((ErrorHost) this.target, throwable);
    }

    /**
     * Passes the framework's handled flag through unchanged.
     */
    @Override
    public void onFrameworkResponse(boolean handled) {
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) this.target).onKeyEventHandled(handled);
    }

    @Override
    public void reply(Object message) {
        // Defaults to false, so a null message or unreadable JSON is reported as unhandled rather
        // than dropped. The target is notified in every case.
        boolean handled = false;
        if (message != null) {
            try {
                // getBoolean throws JSONException when the key is missing. For example, {} lands
                // in the catch and handled stays false.
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                LogWriter.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventChannel.EventResponseHandler) this.target).onFrameworkResponse(handled);
    }

    @Override
    public void onAnimationLoaded() {
        AnimationHost.handleAnimationLoaded((AnimationHost) this.target);
    }

    @Override
    public void onCallback(CommonUtils.ActionResult actionResult) {
        // Passes the result to the step's static handler, with target as the step.
        ServicePageStep.onServiceRequestResult((ServicePageStep) this.target, actionResult);
    }

    @Override
    public void onCallback(List list) {
        // Hands the whole list to PermissionStep with target; the list is not inspected here.
        PermissionStep.finishWithGrantResult((PermissionStep) this.target, list);
    }

    @Override
    public void onItemSelected(int index) {
        // The wheel index is passed through as-is.
        PickerView.handleFirstListSelected((PickerView) this.target, index);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The clicked view is dropped; only the adapter and position reach the activity.
        SelectRegionActivity.onCountryItemClick((SelectRegionActivity) this.target, baseQuickAdapter, position);
    }

    @Override
    public void onCheckChange(LanguageAdapter.LanguageItem languageItem, int index, int selectedIndex) {
        int defaultPosition = LanguageSettingActivity.DEFAULT_POSITION;
        LanguageSettingActivity languageSettingActivity = (LanguageSettingActivity) this.target;
        // Set when the user confirms the switch, read again when the dialog is dismissed
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        CommonCornerDialog commonCornerDialog = new CommonCornerDialog(languageSettingActivity);
        // The confirm handler and this dismiss listener share the same flag, so whether to apply
        // languageItem is decided when the dialog closes.
        commonCornerDialog.setOnDismissListener(new LanguageDismissListener(languageSettingActivity, atomicBoolean,
                languageItem, selectedIndex));
        // The message is the switch_language_descr string configured with the chosen language's
        // display name.
        commonCornerDialog.setRightText(R.string.confirm).setLeftText(R.string.cancel).setTitleText(R.string.switch_language).setRightClickListener(new ActionClickListener(atomicBoolean, 3)).setCancelOutside(false).setMessage(GlobalSwap.INSTANCE.resConfig(R.string.switch_language_descr).configWith(languageItem.displayName)).show();
    }

    @Override
    public void onReceive(Map map) {
        // A null map, or any eventType other than the two below, is ignored.
        if (map != null) {
            Object eventType = map.get("eventType");
            if (Objects.equals(eventType, "loginVerifySuccess")) {
                // A missing token comes back as null and is passed on unchecked.
                String token = (String) map.get("token");
                ((SignInSuccessHandler) this.target).accept(token);
            } else if (Objects.equals(eventType, "notReceiveAuthCode")) {
                // Starts the screen from the current Flutter activity, not from target.
                Activity activity = FlutterBoost.instance().currentActivity();
                activity.startActivity(new Intent(activity, CannotGetVerificationCodeDescActivity.class));
            }
        }
    }

    @Override
    public Object execute() {
        // 9 and 11 return the store results. 10 and any unrecognized kind return null, so an
        // unexpected value runs ScheduledTask.
        switch (this.kind) {
            case 9:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 10:
                DeviceCallback.invokeCallback((DeviceCallback) this.target);
                return null;
            case 11:
                return ((EventStore) this.target).cleanUp();
            default:
                ScheduledTask.runTask((ScheduledTask) this.target);
                return null;
        }
    }
}

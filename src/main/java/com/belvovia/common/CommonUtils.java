package com.belvovia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.belvovia.common.utils.ActivityLauncher;
import com.belvovia.common.utils.ActivityUiUtil;
import com.belvovia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts activities for a result and asks for runtime permissions from any code that holds the
 * page's context, delivering the answer to a listener instead of onActivityResult. It works
 * through the page's ActivityResultRegistry, so the page must be a ComponentActivity (an
 * AppCompatActivity); each request registers its own one-off launcher.
 */
public final class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;

    private CommonUtils(Context context) {
        this.context = context;
    }

    public static CommonUtils newInstance(Context context) {
        return new CommonUtils(context);
    }

    /**
     * Starts the intent; the listener gets the result code and data when the page returns.
     */
    public void startActivityForResult(Intent intent, ResultListener listener) {
        ComponentActivity activity = componentActivity();
        if (activity == null) {
            LogUtils.e(TAG, "no ComponentActivity behind " + context + ", started without a result");
            ActivityLauncher.startActivity(context, intent);
            return;
        }
        String key = TAG + "#startActivityForResult#" + NEXT_KEY.getAndIncrement();
        List<ActivityResultLauncher<Intent>> holder = new ArrayList<>(1);
        holder.add(activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    holder.get(0).unregister();
                    if (listener != null) {
                        listener.onCallback(new CallbackData(result.getResultCode(), result.getData()));
                    }
                }));
        holder.get(0).launch(intent);
    }

    /**
     * The same with a listener that takes the result code and data as two arguments.
     */
    public void startActivityForResult(Intent intent, OnResultListener listener) {
        startActivityForResult(intent, (ResultListener) result -> {
            if (listener != null) listener.onResult(result.getResultCode(), result.getData());
        });
    }

    /**
     * Asks for the permissions; the callback gets one state per permission, in the order asked.
     * Permissions that are all granted already are answered at once without a prompt.
     */
    public void requestPermissionsForResult(String[] permissions, ListCallback callback) {
        ComponentActivity activity = componentActivity();
        if (permissions == null || permissions.length == 0 || activity == null
                || allGranted(permissions)) {
            if (activity == null) LogUtils.e(TAG, "no ComponentActivity behind " + context);
            if (callback != null) callback.onCallback(states(activity, permissions, null));
            return;
        }
        String key = TAG + "#requestPermissions#" + NEXT_KEY.getAndIncrement();
        List<ActivityResultLauncher<String[]>> holder = new ArrayList<>(1);
        holder.add(activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
                    holder.get(0).unregister();
                    if (callback != null) callback.onCallback(states(activity, permissions, grants));
                }));
        holder.get(0).launch(permissions);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) return false;
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private List<PermissionState> states(Activity activity, String[] permissions, Map<String, Boolean> grants) {
        List<PermissionState> states = new ArrayList<>();
        if (permissions == null) return states;
        for (String permission : permissions) {
            PermissionState state = new PermissionState();
            state.name = permission;
            Boolean granted = grants == null ? null : grants.get(permission);
            state.granted = granted != null ? granted : isGranted(permission);
            state.showRationale = !state.granted && activity != null
                    && activity.shouldShowRequestPermissionRationale(permission);
            states.add(state);
        }
        return states;
    }

    private ComponentActivity componentActivity() {
        Activity activity = ActivityUiUtil.scanForActivity(context);
        return activity instanceof ComponentActivity ? (ComponentActivity) activity : null;
    }

    /**
     * One asked permission: its name, whether it is granted, and whether the system would show a
     * rationale (i.e. the user refused it before without "don't ask again").
     */
    public static class PermissionState {
        public String name;
        public boolean granted;
        public boolean showRationale;

        public PermissionState() {
        }
    }

    /**
     * What a started page returned: its result code (also read as code) and its data Intent (also
     * read as intent), which may be null.
     */
    public static class ActionResult {
        private final int resultCode;
        private final Intent data;

        public ActionResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }

        public Intent getIntent() {
            return data;
        }
    }

    /**
     * The result as handed to a Callback.
     */
    public static final class CallbackData extends ActionResult {
        public CallbackData(int resultCode, Intent data) {
            super(resultCode, data);
        }
    }

    /**
     * Gets the result of a page started for a result (or closed, for page-close listeners).
     */
    public interface ResultListener {
        void onCallback(ActionResult result);
    }

    /**
     * A ResultListener that takes the result as CallbackData.
     */
    public interface Callback extends ResultListener {
        void onCallback(CallbackData data);

        @Override
        default void onCallback(ActionResult result) {
            onCallback(result instanceof CallbackData ? (CallbackData) result
                    : new CallbackData(result.getResultCode(), result.getData()));
        }
    }

    /**
     * Gets a page's result as the two values of onActivityResult.
     */
    public interface OnResultListener {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Gets the states of asked permissions.
     */
    public interface ListCallback {
        void onCallback(List<PermissionState> permissionStates);
    }
}

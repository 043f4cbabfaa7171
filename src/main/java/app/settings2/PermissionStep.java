/*
 * Runs a page step that makes sure a set of runtime permissions is granted, using system prompts,
 * a custom guide dialog and, if needed, the app details settings page. runStep checks the current
 * grant state first and skips when nothing is missing; otherwise requestPermissions hands the
 * names to the CommonUtils manager, whose answer arrives in PermissionResultCallback. With
 * settingsFirst off, each result goes through checkRationaleAndRequest, which shows the dialog and
 * loops through onRationaleResult or the settings page until the stored callback sets Success or
 * Failed. With settingsFirst on, one system result decides the outcome. Permissions, texts and
 * guide options are set through the chained setters before the step runs.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.belvovia.common.CommonUtils;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PrefsHelper;
import dialog.PermissionDialogs;
import sim.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermissionStep extends PageStep {
    private Activity activity;
    private CommonUtils permissionManager;

    /**
     * rationaleMessage is shown when some denied permission still has a rationale, settingsMessage
     * otherwise. titleMessage has no default and showPermissionDialog calls toString on it, so a
     * title setter must be called before any path that shows the dialog.
     */
    private CharSequence rationaleMessage, settingsMessage, titleMessage;
    /**
     * Outcome hook for the default flow; runStep sets it to finishWithGrantResult, and the dialog
     * paths end by calling it when it is set.
     */
    private CommonUtils.ListCallback callback;
    /**
     * False routes each system result through the guide dialog; true, set by setmNxp, takes a
     * single system result as final.
     */
    private Boolean settingsFirst = false;

    /**
     * Null or empty makes runStep report Skipped, because no state list is built.
     */
    private String[] requestedPermissions;

    /**
     * Forwarded unchanged to the dialog; both stay 0 unless setGuideIcon or setGuideDesc is
     * called.
     */
    private int guideIconRes;
    private int guideDescRes;

    /**
     * Holds the flag recording that a request was already made; it persists across step instances
     * opening the same store.
     */
    private PrefsHelper prefs;

    private boolean showGuideImageBg = true;
    private boolean guideDescVisible = true;

    public PermissionStep(Activity activity) {
        this.activity = activity;
        this.permissionManager = CommonUtils.newInstance(activity);

        rationaleMessage = "";
        settingsMessage = "";
        prefs = new PrefsHelper(activity, "addx");
    }

    /**
     * Snapshots grant and rationale state per permission in input order, or returns null for null
     * or empty input, which isPermissionsAllGranted counts as all granted.
     */
    private ArrayList buildPermissionStates(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return null;
        }

        ArrayList permissionStates = new ArrayList<>();
        for (String permission : permissions) {
            CommonUtils.PermissionState permissionState = new CommonUtils.PermissionState();
            permissionState.name = permission;
            permissionState.granted = isGranted(permission);
            permissionState.showRationale = shouldShowRationale(permission);
            permissionStates.add(permissionState);
        }
        return permissionStates;
    }

    @Override
    protected final void runStep() {

        // A null list from no configured permissions also counts as all granted, so that case ends
        // as Skipped too.
        ArrayList permissionStates = buildPermissionStates(requestedPermissions);
        if (isPermissionsAllGranted(permissionStates)) {
            setStepResult(PageStepResult.Skipped);
            return;
        }

        if (!settingsFirst) {
            this.callback = new CommonUtils.ListCallback() {
                @Override
                public void onCallback(@NonNull List<CommonUtils.PermissionState> permissionStates) {
                    finishWithGrantResult(PermissionStep.this, permissionStates);
                }
            };
            requestPermissions(requestedPermissions);
            return;
        }

        // settingsFirst flow: the loop stops at the first permission the system would explain.
        Boolean showRationale = false;
        for (String permission : requestedPermissions) {
            showRationale = shouldShowRationale(permission);
            if (showRationale) break;
        }

        if (showRationale) {
            requestPermissions(requestedPermissions);
        } else {
            // Set once the permissions have been requested before
            int isStorge = prefs.getInt("storge_permisssion");

            // After an earlier request the rationale dialog comes first and a deny there fails the
            // step; when the flag is not 1 the request goes out directly.
            if (isStorge == 1) {
                showPermissionDialog(true, () -> requestPermissions(requestedPermissions), () -> {
                    setStepResult(PageStepResult.Failed);
                });
            } else {
                requestPermissions(requestedPermissions);
            }
        }
    }

    /**
     * Reads settingsFirst when the result arrives, not when the request was made, so the flag
     * should stay fixed while a request is pending.
     */
    private static final class PermissionResultCallback implements CommonUtils.ListCallback {
        private PermissionStep step;

        PermissionResultCallback(PermissionStep step) {
            this.step = step;
        }


        @Override
        public void onCallback(@NonNull List<CommonUtils.PermissionState> permissionStates) {
            if(!step.settingsFirst){
                step.checkRationaleAndRequest(permissionStates);
            }else{
                step.setStepResult(PermissionChecker.isPermissionsAllGranted(permissionStates) ? PageStepResult.Success : PageStepResult.Failed);
            }
        }
    }

    @Override
    public String getName() {
        return "Permission";
    }


    /**
     * Null or empty input gives an empty array, which buildPermissionStates turns into null and so
     * into all granted.
     */
    private static String[] toPermissionNames(List<CommonUtils.PermissionState> permissionStates) {
        if (permissionStates == null || permissionStates.size() == 0)
            return new String[0];

        String[] permissions = new String[permissionStates.size()];
        for (int i = 0, N = permissions.length; i < N; i++) {
            permissions[i] = permissionStates.get(i).name;
        }
        return permissions;
    }

    /**
     * Opens the app's details page in the system settings; the listener receives the result.
     */
    public void requestPermissionsByStartSettings(CommonUtils.ResultListener listener) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        // A failed launch is only logged; no step result is set and the listener is not called
        // here.
        try {
            permissionManager.startActivityForResult(intent, listener);
        } catch (Exception e) {
            LogUtils.e("PageStep", "startAppDetailsSettings: ", e);
        }
    }

    private void requestPermissions(String[] permissions) {
        LogUtils.d("PageStep", "doRequestPermissions");
        // Marking before asking makes a later settingsFirst run show the rationale dialog first; a
        // fresh result callback is made per request.
        prefs.setInt("storge_permisssion", 1);
        PermissionResultCallback callback = new PermissionResultCallback(this);
        permissionManager.requestPermissionsForResult(permissions, callback);
    }

    /**
     * Success only when every entry is granted; a null or empty list also counts as granted.
     */
    public static void finishWithGrantResult(PermissionStep step, List<CommonUtils.PermissionState> permissionStates) {
        step.setStepResult(PermissionChecker.isPermissionsAllGranted(permissionStates) ? PageStepResult.Success : PageStepResult.Failed);
    }

    /**
     * Serves as the dialog's deny action; the list passed in always has a denied entry, so with
     * finishWithGrantResult this sets Failed.
     */
    public static void invokeCallback(PermissionStep step, List<CommonUtils.PermissionState> permissionStates) {
        if (step.callback != null) {
            step.callback.onCallback(permissionStates);
        }
    }

    /**
     * allowed carries needRationale. When true the states are rebuilt, so a permission granted
     * meanwhile ends the flow through the callback, else the same names are requested again. When
     * false no denied permission has a rationale, so the app details page opens and
     * checkPermissions re-evaluates the original names on return.
     */
    public static void onRationaleResult(PermissionStep step, boolean allowed, List<CommonUtils.PermissionState> permissionStates) {
        if (allowed) {
            String[] permissions = toPermissionNames(permissionStates);

            ArrayList currentStates = step.buildPermissionStates(permissions);
            if (isPermissionsAllGranted(currentStates)) {
                CommonUtils.ListCallback callback = step.callback;
                if (callback != null) {
                    callback.onCallback(currentStates);
                }
            } else {
                step.requestPermissions(permissions);
            }
        } else {
            step.requestPermissionsByStartSettings(result -> checkPermissions(step, permissionStates));
        }
    }

    /**
     * Rebuilds states after returning from settings and re-enters checkRationaleAndRequest, so the
     * dialog can reappear until all are granted or the user denies.
     */
    public static void checkPermissions(PermissionStep step, List<CommonUtils.PermissionState> permissionStates) {
        String[] permissions = toPermissionNames(permissionStates);

        ArrayList currentStates = step.buildPermissionStates(permissions);
        step.checkRationaleAndRequest(currentStates);
    }

    /**
     * Walks until the first entry with granted false; for example [granted, denied] returns false
     * at the second entry, while null or empty returns true.
     */
    public static boolean isPermissionsAllGranted(List<CommonUtils.PermissionState> permissionStates) {

        if (permissionStates != null && permissionStates.size() != 0) {
            Iterator iterator = permissionStates.iterator();
            CommonUtils.PermissionState permissionState = null;

            do {
                if (!iterator.hasNext()) return true;

                permissionState = (CommonUtils.PermissionState) iterator.next();
            } while (permissionState.granted);

            return false;
        }
        return true;
    }

    /**
     * needRationale is true when at least one denied permission has showRationale set. Example: A
     * granted, B denied without rationale gives false, so the dialog shows settingsMessage, allow
     * opens settings and deny sets Failed.
     */
    private void checkRationaleAndRequest(List<CommonUtils.PermissionState> permissionStates) {

        if (!isPermissionsAllGranted(permissionStates)) {
            boolean needRationale = false;
            Iterator iterator = permissionStates.iterator();

            while (iterator.hasNext()) {

                CommonUtils.PermissionState permissionState = (CommonUtils.PermissionState) iterator.next();
                if (!permissionState.granted && permissionState.showRationale) {
                    needRationale = true;
                    break;
                }

            }

            // The lambdas need an effectively final copy of the flag.
            final boolean finalNeedRationale = needRationale;

            Runnable doRequestPermissions = () -> onRationaleResult(this, finalNeedRationale,
                    permissionStates);

            Runnable doRequestPermissionsWithSettings =
                    () -> invokeCallback(this,
                            permissionStates);

            this.showPermissionDialog(needRationale,
                    doRequestPermissions,
                    doRequestPermissionsWithSettings);


        } else {
            // Already all granted, so the callback is told without any dialog.
            if (this.callback != null) {
                this.callback.onCallback(permissionStates);
            }

        }
    }

    public PermissionStep setShowGuideImageBg(boolean visible) {
        this.showGuideImageBg = visible;
        return this;
    }

    public PermissionStep setGuideDescVisible(boolean visible) {
        this.guideDescVisible = visible;
        return this;
    }

    public PermissionStep setGuideDesc(@StringRes int stringRes) {
        this.guideDescRes = stringRes;
        return this;
    }

    public PermissionStep setGuideIcon(@DrawableRes int icon) {
        this.guideIconRes = icon;
        return this;
    }

    private void showPermissionDialog(boolean showRationale, Runnable doOnAllow, Runnable doOnDeny) {
        final String message = showRationale ? this.rationaleMessage.toString() : this.settingsMessage.toString();
        final String title = this.titleMessage.toString();
        LogUtils.d("PageStep", "need show custom dialog");
        // The dialog gets a landscape layout flag from the current orientation.
        final boolean landscape = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        PermissionDialogs.permissionRequestDialog(this.activity, message, title, doOnAllow, doOnDeny, landscape).setGuideImageBgVisible(showGuideImageBg).setGuideDescGroupVisible(guideDescVisible).setGuideDesc(guideDescRes).setGuideIcon(guideIconRes).show();
    }

    public PermissionStep setRationaleMessage(CharSequence rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionStep setRationaleMessage(@StringRes int stringRes, Object... formatArgs) {
        this.rationaleMessage = activity.getString(stringRes, formatArgs);
        return this;
    }

    public PermissionStep setSettingsMessage(CharSequence settingsMessage) {
        this.settingsMessage = settingsMessage;
        return this;
    }

    public PermissionStep setTitleMessage(CharSequence titleMessage) {
        this.titleMessage = titleMessage;
        return this;
    }

    public PermissionStep setTitleMessage(@StringRes int stringRes, Object... formatArgs) {
        this.titleMessage = activity.getString(stringRes, formatArgs);
        return this;
    }

    public PermissionStep setSettingsMessage(@StringRes int stringRes, Object... formatArgs) {
        this.settingsMessage = activity.getString(stringRes, formatArgs);
        return this;
    }

    /**
     * The array is stored as given, so later changes to the caller's array change what is
     * requested.
     */
    public PermissionStep setRequestedPermissions(@NonNull String... permissions) {
        this.requestedPermissions = permissions;
        return this;
    }

    /**
     * Android returns true only after an earlier denial where the system still lets the app
     * explain the request.
     */
    public boolean shouldShowRationale(String permission) {
        return this.activity.shouldShowRequestPermissionRationale(permission);
    }

    public boolean isGranted(@NonNull String permission) {
        return isGranted(this.activity, permission);
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Context-only variant; an empty array gives true and the walk stops at the first permission
     * not granted.
     */
    public static boolean isPermissionsAllGranted(@NonNull Context context, @NonNull String[] permissions) {
        Iterator iterator = ((List) Arrays.asList(permissions)).iterator();
        String permission = null;

        do {
            if (!iterator.hasNext()) return true;

            permission = (String) iterator.next();
        } while (isGranted(context, permission));

        return false;
    }

    /**
     * Switches to the settingsFirst flow; no setter turns it back off.
     */
    public PermissionStep setmNxp() {
        this.settingsFirst = true;
        return this;
    }
}

package sim.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ai.addxbase.util.AppUtils;
import com.belvovia.common.CommonUtils;

import java.util.List;

/**
 * Checks runtime permissions (static helpers) and, bound to a page, asks for them through
 * CommonUtils so the answer comes back to a callback instead of onRequestPermissionsResult.
 */
public final class PermissionChecker {
    private final Context context;
    private final CommonUtils commonUtils;

    private PermissionChecker(Context context) {
        this.context = context;
        this.commonUtils = CommonUtils.newInstance(context);
    }

    /**
     * The context must be (or wrap) the asking ComponentActivity.
     */
    public static PermissionChecker newInstance(Context context) {
        return new PermissionChecker(context);
    }

    public boolean isGranted(@NonNull String permission) {
        return isGranted(context, permission);
    }

    /**
     * Asks the system right away, without our rationale dialog first. The callback gets one state
     * per permission. While any stays denied, a tap on openPermissionView asks again, or, when the
     * system no longer asks (denied with "don't ask again"), opens the app's settings page and
     * reports the states once the user comes back.
     */
    public void requestPermissionsSkipRationale(@NonNull String[] permissions, View openPermissionView,
                                                CommonUtils.ListCallback callback) {
        commonUtils.requestPermissionsForResult(permissions, states -> {
            if (openPermissionView != null) {
                openPermissionView.setOnClickListener(v -> {
                    if (isBlocked(states)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        commonUtils.startActivityForResult(intent, (CommonUtils.ResultListener) result ->
                                requestPermissionsSkipRationale(permissions, openPermissionView, callback));
                    } else {
                        requestPermissionsSkipRationale(permissions, openPermissionView, callback);
                    }
                });
            }
            if (callback != null) {
                callback.onCallback(states);
            }
        });
    }

    /** True when a permission is denied and the system would not show its prompt again. */
    private static boolean isBlocked(List<CommonUtils.PermissionState> states) {
        for (CommonUtils.PermissionState state : states) {
            if (!state.granted && !state.showRationale) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermissionsAllGranted(List<CommonUtils.PermissionState> permissionStates) {
        if (permissionStates == null) {
            return true;
        }
        for (CommonUtils.PermissionState state : permissionStates) {
            if (!state.granted) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionsAllGranted(@NonNull Context context, @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** The same for permissions listed one by one. */
    public static boolean isPermissionsAllGranted(@NonNull Context context, @NonNull String permission,
                                                  @NonNull String... more) {
        if (!isGranted(context, permission)) {
            return false;
        }
        return isPermissionsAllGranted(context, more);
    }

    /** Whether the phone's location service (GPS or network) is on. */
    public static boolean isLocationEnable(@NonNull Context context) {
        return AppUtils.isLocationEnabled(context);
    }

    /** Fine or coarse location is enough. */
    public static boolean isPermissionsLocationGranted(@NonNull Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** From Android 13 the media permissions replace external-storage reading. */
    public static boolean isPermissionsStorgeGranted(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isPermissionsAllGranted(context, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
        }
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isPermissionsMicGranted(@NonNull Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    /** Before Android 12 Bluetooth needs no runtime permission. */
    public static boolean isPermissionsBluetoothGranted(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isPermissionsAllGranted(context, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    public static boolean isPermissionsCameraGranted(@NonNull Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Callback contract that receives the outcome of a permission request identified by its request
 * code.
 */
package sim.permission;

import androidx.annotation.NonNull;

public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}

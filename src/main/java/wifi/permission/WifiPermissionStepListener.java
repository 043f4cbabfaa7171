/*
 * Turns the outcome of a location-permission page step into a state on the WiFi view model, and
 * starts a WiFi scan when the permission counts as granted.
 */
package wifi.permission;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.belvovia.common.steps.PageStep;
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel;

public final class WifiPermissionStepListener implements PageStep.StepResultListener {

    public final WiFiViewModel viewModel;
    public final Activity activity;

    public WifiPermissionStepListener(WiFiViewModel viewModel, Activity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onStepResult(PageStep step, PageStep.PageStepResult result) {
        // Any result other than Failed, including any non-failure value the step can report, is
        // treated as granted.
        boolean granted = result != PageStep.PageStepResult.Failed;
        // The Pair's second slot is always null here; only the state is meaningful.
        viewModel.stateLiveData.setValue(new Pair<>(granted ? WiFiViewModel.State.LOCATION_PERMISSION_GRANT : WiFiViewModel.State.LOCATION_PERMISSION_DENIED, null));
        if (granted) {
            // Taking WifiManager from the application context rather than the activity avoids
            // tying the service to the activity's lifetime.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();
        }
    }
}

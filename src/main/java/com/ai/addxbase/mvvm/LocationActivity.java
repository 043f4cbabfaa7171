/*
 * Lets the user create or edit a saved location: a name, a street address, and country, state,
 * city and district fields. The launch extra LOCATION_ACTIVITY_FLAG picks the mode: with 2 it
 * edits the LocationBean passed in, and with any other value it creates a new location. The Done
 * action sends a create or update request through DeviceLocationCore, and the back arrow first
 * checks for unsaved input. The delete row asks for confirmation before sending a delete request.
 * Locating uses the platform LocationManager, with a six second timeout posted on the
 * find-location row, and that row's enabled state shows whether an attempt is running.
 */
package com.ai.addxbase.mvvm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.a4x.payment.activity.ViewClickDispatcher;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.ActivityLauncher;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtil;
import com.belvovia.common.utils.TextLengthUtils;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addxbase.DeviceLocationCore;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.R;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.NotificationDialog;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Locale;

public class LocationActivity extends BaseToolBarActivity implements View.OnClickListener {
    public final static int placeholderCode = 0;

    /**
     * Free-text street address. saveLocation sends it as streetAddress1, and both unsaved-input
     * checks read it.
     */
    EditText streetAddressInput;
    String district;

    /**
     * Only set in edit mode (openMode 2). It is the baseline for hasChanges and supplies the id
     * and admin id for update and delete requests.
     */
    LocationBean locationBean;
    boolean isFlowRegister;
    /**
     * Obtained on the first locating attempt; onDestroy and stopLocating only remove updates when
     * it and the listener are non-null.
     */
    LocationManager locationManager;
    Location location;
    /**
     * 2 means edit an existing location; 0, the default when the extra is absent, and any other
     * value mean create.
     */
    int openMode = 0;
    private LinearLayout findLocationLayout;

    Locale supportLocale;
    private TextView deleteLocationText;


    /**
     * Read once when the activity is constructed. It switches the toolbar color, the delete row's
     * visibility rule and the delete confirmation dialog style.
     */
    private boolean isKiwibitDevice = AppFuntionHelper.isKIWIBIT();
    private TextInputLayout locationNameLayout;
    private EditText locationNameInput;

    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;
    private TextView findLocationText;
    private LocationListener locationListener;
    /**
     * Replaced on every locating attempt. Because the field is reassigned, onDestroy and
     * stopLocating can only cancel the most recent timeout.
     */
    private Runnable timeoutRunnable;
    private LinearLayout locationInfoLayout;

    private TextView countryText;
    /**
     * These four fields hold the current selection. updateLocation and the country picker result
     * fill them, saveLocation sends them, and both unsaved-input checks compare them.
     */
    private String country;
    private String state;
    private String city;

    public LocationActivity() {
        Locale.US.getCountry();
    }

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        // Runs before initData reads openMode and locationBean, so these extras must be in place
        // by then. A missing flag leaves create mode.
        openMode = getIntent().getIntExtra("LOCATION_ACTIVITY_FLAG", 0);
        if (openMode == 2) {
            locationBean = (LocationBean) getIntent().getSerializableExtra("LOCATION_BEAN");
        }
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_location;
    }

    @Override
    protected final void initData() {
        getMyToolBar().setTitle(R.string.location_setting);
        if (!isKiwibitDevice) {
            getMyToolBar().getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        }
        getMyToolBar().setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode compares against the original bean, while create mode treats any
                // non-empty field as unsaved. Either way a positive result shows the
                // save-or-discard dialog instead of finishing.
                if (openMode == 2) {
                    if (hasChanges(LocationActivity.this)) {
                        showUnsavedDialog(LocationActivity.this);
                    } else {
                        finish();
                    }
                } else {
                    if (hasUnsavedInput(LocationActivity.this)) {
                        showUnsavedDialog(LocationActivity.this);
                    } else {
                        finish();
                    }
                }
            }
        });
        getMyToolBar().setRightText(R.string.done).setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false is passed as finishAfterSave; the unsaved-changes dialog's save path may
                // pass otherwise through its listener.
                saveLocation(LocationActivity.this, false);
            }
        });
        locationNameInput = findViewById(R.id.text_input_edit_text_location_name);
        locationNameLayout = findViewById(R.id.text_input_layout_location_name);
        countryText = findViewById(R.id.tv_country);
        findLocationLayout = findViewById(R.id.ll_find_location);
        findLocationText = findViewById(R.id.tv_find_location);
        provinceText = findViewById(R.id.province_region);
        locationInfoLayout = findViewById(R.id.ll_location_info);

        deleteLocationText = findViewById(R.id.tv_delete_location);
        cityText = findViewById(R.id.tv_city);
        districtText = findViewById(R.id.tv_district_country);
        streetAddressInput = findViewById(R.id.text_input_edit_text_location_detail);
        // Both free-text inputs go through TextLengthUtils.disableEmoji before any text is filled
        // in from the bean.
        TextLengthUtils.disableEmoji(locationNameInput);
        TextLengthUtils.disableEmoji(streetAddressInput);

        if (openMode == 2) {
            if (null != locationBean) {
                // Routes the bean's region values through updateLocation so the fields and labels
                // match the stored location; otherwise hasChanges would report differences right
                // away.
                updateLocation(locationBean.getCountry(), locationBean.getState(), locationBean.getCity(), locationBean.getDistrict());
                streetAddressInput.setText(locationBean.getStreetAddress1());
                locationNameInput.setText(locationBean.getLocationName());
                // On non-Kiwibit builds an existing location can always be deleted. On Kiwibit the
                // row is hidden when the bean is marked selected.
                if (!isKiwibitDevice) {
                    deleteLocationText.setVisibility(View.VISIBLE);
                } else {
                    if (locationBean.isSelect()) {
                        deleteLocationText.setVisibility(View.GONE);
                    } else {
                        deleteLocationText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                deleteLocationText.setVisibility(View.VISIBLE);
            }
        } else {
            // Create mode has nothing to delete, so the row stays hidden.
            deleteLocationText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPrepare() {
        findLocationLayout.setOnClickListener(LocationActivity.this);
        locationInfoLayout.setOnClickListener(LocationActivity.this);
        locationNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a name clears the "name required" error that saveLocation sets on an
                // empty name.
                locationNameLayout.setError(null);
            }
        });
        deleteLocationText.setOnClickListener(LocationActivity.this);
    }


    public Address getAddress(double latitude, double longitude, Locale locale) {
        Address address = null;
        // Only the Chinese locale is kept for geocoding, everything else falls back to US
        Locale defaultLocale = locale;
        // Only the country code is compared, so for example zh_TW keeps its own locale only if its
        // country equals CHINA's, and fr_FR becomes Locale.US.
        if (!defaultLocale.getCountry().equals(Locale.CHINA.getCountry())) {
            defaultLocale = Locale.US;
        }
        Geocoder geocoder = new Geocoder(this, defaultLocale);
        List<Address> gc = null;
        try {
            // Asks for at most one result. Any exception is printed and treated like an empty
            // result, so the method returns null rather than throwing.
            gc = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gc == null || gc.size() == 0) {
            return address;
        } else {
            address = (Address) gc.get(0);
        }
        return address;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 carries the picked country. Only its English name is read, and it goes to
        // the label and the stored country field.
        if (3 == requestCode && resultCode == Activity.RESULT_OK) {
            // Only the English country name is read, and it replaces the country field without
            // touching state, city or district.
            String countryName = data.getStringExtra("EXTRA_COUNTRY_NAME_EN");
            country = countryName;
            countryText.setText(countryName);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_location_info) {
        } else if (viewId == R.id.ll_find_location) {
            final String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            int permission = ContextCompat.checkSelfPermission(this,
                    PERMISSIONS_STORAGE[0]);
            int permission2 = ContextCompat.checkSelfPermission(this,
                    PERMISSIONS_STORAGE[1]);
            // 0 is PackageManager.PERMISSION_GRANTED. The request dialog is shown only when both
            // fine and coarse are missing; if either is granted, the PermissionStep flow runs with
            // StartLocatingStepListener as its result handler.
            if (permission != 0 && permission2 != 0) {
                int REQUEST_LOCATION_PERMISSION = 2;
                ActivityCompat.requestPermissions(
                        getActivity(),
                        PERMISSIONS_STORAGE,
                        REQUEST_LOCATION_PERMISSION
                );

            } else {
                new app.settings2.PermissionStep(this)
                        .setRequestedPermissions(
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                })
                        .setRationaleMessage(R.string.location_permission_tips).setSettingsMessage(R.string.location_permission_tips)
                        .setTitleMessage(R.string.location_permission)
                        .setGuideDesc(R.string.location)
                        .setGuideIcon(R.mipmap.permission_location)
                        .execute(new StartLocatingStepListener(this));
            }
        } else if (viewId == R.id.tv_delete_location) {
            // The launcher flags the final remaining location; in that case only an explanatory
            // dialog appears and no delete is offered.
            boolean isLastLocation = getIntent().getBooleanExtra("IS_LAST_POSITION", false);
            if (isLastLocation) {
                NotificationDialog dialog = new NotificationDialog(getContext());
                dialog.setMessage(R.string.is_last_location);
                dialog.setBtnText(R.string.got_it);
                dialog.show();
                dialog.setOnButtonClickedListener(new NotificationDialogDismissClick(dialog));
            } else {
                if (!isKiwibitDevice) {
                    // Non-Kiwibit builds use a Material dialog whose positive button is tinted red
                    // after show(), because getButton only returns the buttons once the dialog is
                    // shown.
                    AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                            .setTitle(R.string.sure_to_delete_location)
                            .setNegativeButton(R.string.cancel, new DismissDialogListener())
                            .setPositiveButton(R.string.confirm, new LocationDialogClickListener(this))
                            .create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.ai.addxbase.R.color.dialog_button_red));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(com.ai.addxbase.R.color.dialog_button_black));
                } else {
                    CommonCornerDialog dialog = new CommonCornerDialog(this);
                    dialog.setMessage(R.string.sure_to_delete_location);
                    dialog.setLeftText(R.string.cancel);
                    dialog.setRightText(R.string.confirm);
                    // On Kiwibit the confirm button is wired through ViewClickDispatcher with code
                    // 3 instead of a dialog listener.
                    dialog.setRightClickListener(new ViewClickDispatcher(this, 3));
                    dialog.show();
                }
            }
        }
    }
    @Override
    protected final void onDestroy() {
        // Stops location callbacks and the pending timeout so neither reaches the activity after
        // it is destroyed.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        findLocationLayout.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        supportLocale = LanguageUtils.getSupportLocalBySaveLocal();
        isFlowRegister = getIntent().getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false);
        // Falls back to Locale.US when no supported locale is saved.
        String lang = (supportLocale == null ? Locale.US : supportLocale).getLanguage();
    }

    /**
     * Sends an implicit CHOOSE_WIFI_ACTIVITY intent limited to this app's own package. The
     * EXTRA_IS_FLOW_REGISTER extra is taken from the isFlowRegister argument.
     */
    public void toSetWifiActivity(Context context, int id, String deviceSerialNo, boolean flowRegister, boolean isFlowRegister) {
        Intent intent = new Intent();
        intent.setAction("action.CHOOSE_WIFI_ACTIVITY");
        intent.setPackage(context.getPackageName());
        intent.putExtra("LOCATION_ID", id);
        intent.putExtra("EXTRA_IS_FLOW_REGISTER", isFlowRegister);
        intent.putExtra("DEVICE_SERIAL_NO", deviceSerialNo);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    /**
     * Stores the four region values and renders each label. A non-empty value shows in black,
     * while an empty or null value shows its placeholder string in grey. For example, ("US", "",
     * null, "Queens") gives black "US", a grey province placeholder, a grey city placeholder and
     * black "Queens".
     */
    public void updateLocation(String country, String state, String city, String district) {
        this.country = country;
        this.state = state;
        this.city = city;
        this.district = district;
        int colorGrey = getResources().getColor(R.color.subject_title_color);
        int colorBlack = getResources().getColor(R.color.text_color_black);
        if (!TextUtils.isEmpty(country)) {
            countryText.setText(country);
            countryText.setTextColor(colorBlack);
        } else {
            countryText.setTextColor(colorGrey);
            countryText.setText(R.string.country_region);
        }
        if (!TextUtils.isEmpty(state)) {
            provinceText.setText(state);
            provinceText.setTextColor(colorBlack);
        } else {
            provinceText.setTextColor(colorGrey);
            provinceText.setText(R.string.province_region);
        }
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
            cityText.setTextColor(colorBlack);
        } else {
            cityText.setTextColor(colorGrey);
            cityText.setText(R.string.city);
        }
        if (!TextUtils.isEmpty(district)) {
            districtText.setText(district);
            districtText.setTextColor(colorBlack);
        } else {
            districtText.setTextColor(colorGrey);
            districtText.setText(R.string.district_country);
        }

    }
    /**
     * A static helper taking the activity explicitly. Without a network connection it returns
     * silently, and an empty name sets the field error and stops before any request is built.
     */
    static void saveLocation(LocationActivity activity, boolean finishAfterSave) {
        activity.locationNameLayout.setError(null);
        if (NetworkUtil.isConnected(activity)) {
            if (TextUtils.isEmpty(activity.locationNameInput.getText())) {
                activity.locationNameLayout.setError(activity.getString(R.string.location_name_required));
                return;
            }
            // Edit mode sends an UpdateLocationEntry keyed by the bean's id and admin id.
            // Otherwise a LocationEntry is sent as a create request, and finishAfterSave is handed
            // to its callback.
            if (activity.openMode == 2) {
                UpdateLocationEntry request = new UpdateLocationEntry();
                request.setAdminId(activity.locationBean.getAdminId());
                request.setId(activity.locationBean.getId());
                // Region values come from the stored fields rather than the labels, so placeholder
                // text shown for an empty field is never sent.
                request.setCity(activity.city);
                request.setLocationName(activity.locationNameInput.getText().toString());
                request.setStreetAddress1(activity.streetAddressInput.getText().toString());
                request.setState(activity.state);
                request.setCountry(activity.country);
                request.setDistrict(activity.district);
                DeviceLocationCore.DeviceLocationCoreInstance.getInstance().updateUserDeviceLocation(request, new UpdateLocationCallback(activity));
            } else {
                LocationEntry request = new LocationEntry();
                request.setCity(activity.city);
                request.setLocationName(activity.locationNameInput.getText().toString());
                request.setStreetAddress1(activity.streetAddressInput.getText().toString());
                request.setState(activity.state);
                request.setCountry(activity.country);
                request.setDistrict(activity.district);
                DeviceLocationCore.DeviceLocationCoreInstance.getInstance().createUserDeviceLocation(request, new SaveLocationCallback(activity, finishAfterSave));
            }
        }
    }

    static boolean hasChanges(com.ai.addxbase.mvvm.LocationActivity activity) {
        // TextUtils.equals compares character content, so String bean values can be compared with
        // Editable inputs. Two nulls are equal, but a null stored value against an empty input box
        // counts as a change.
        return !TextUtils.equals(activity.locationBean.getLocationName(), activity.locationNameInput.getText())
                || !TextUtils.equals(activity.locationBean.getCountry(), activity.country)
                || !TextUtils.equals(activity.locationBean.getState(), activity.state)
                || !TextUtils.equals(activity.locationBean.getCity(), activity.city)
                || !TextUtils.equals(activity.locationBean.getDistrict(), activity.district)
                || !TextUtils.equals(activity.locationBean.getStreetAddress1(), activity.streetAddressInput.getText());
    }

    public static void deleteLocation(com.ai.addxbase.mvvm.LocationActivity activity) {
        // Sends a delete for the bean's id; DeleteLocationCallback handles the outcome.
        DeviceLocationCore.DeviceLocationCoreInstance.getInstance().deleteUserDeviceLocation(activity.locationBean.getId(), new DeleteLocationCallback(activity));
    }

    public static void startLocating(com.ai.addxbase.mvvm.LocationActivity activity, PageStep.PageStepResult pageStepResult) {
        // Any step result except Failed starts locating.
        if (pageStepResult != PageStep.PageStepResult.Failed) {
            activity.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Prefer the network provider and fall back to GPS
            LocationProvider provider = activity.locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            // Uses the network provider if it exists and is enabled. Otherwise it uses GPS, and if
            // GPS is also off it shows a toast and returns before the locating state is set.
            if (provider == null || !activity.locationManager.isProviderEnabled(provider.getName())) {
                provider = activity.locationManager.getProvider(LocationManager.GPS_PROVIDER);
                if (!activity.locationManager.isProviderEnabled(provider.getName())) {
                    ToastUtils.showShort(R.string.please_open_location_service);
                    return;
                }
            }
            LogUtils.e("provider", provider.getName());
            // Clears any earlier fix so results from this attempt start fresh.
            activity.location = null;
            // The listener is created once and reused, which lets removeUpdates in stopLocating
            // and onDestroy detach the same instance.
            if (activity.locationListener == null) {
                activity.locationListener = new LocationUpdateListener(activity);
            }
            // Disables the find-location row, so a second tap cannot start another attempt until
            // the state is reset.
            activity.setLocatingState(true);
            // Give up waiting for a location after the timeout
            activity.timeoutRunnable = new TimeoutRunnable(activity);
            // The timeout is posted on the row's view, so it runs on the UI thread after 6000 ms
            // unless stopLocating or onDestroy removes it first.
            activity.findLocationLayout.postDelayed(activity.timeoutRunnable, 6000);
            // Asks for updates at most every 2000 ms with no minimum distance. The null looper
            // delivers callbacks on the calling thread's looper.
            activity.locationManager.requestLocationUpdates(provider.getName(), 2 * 1000, 0, activity.locationListener, null);
        }
    }
    static void deleteLocationConfirmed(com.ai.addxbase.mvvm.LocationActivity activity) {
        // Sends the same delete request as deleteLocation for the bean's id.
        DeviceLocationCore.DeviceLocationCoreInstance.getInstance().deleteUserDeviceLocation(activity.locationBean.getId(), new DeleteLocationCallback(activity));
    }

    static void showUnsavedDialog(com.ai.addxbase.mvvm.LocationActivity activity) {
        // The Yes and No buttons hand the choice to SaveLocationClickListener and
        // DiscardLocationClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
        builder.setMessage(activity.getResources().getString(R.string.location_not_save));
        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new SaveLocationClickListener(activity));
        builder.setNegativeButton(activity.getResources().getString(R.string.no), new DiscardLocationClickListener(activity));
        builder.create().show();
    }

    /**
     * Ends a locating attempt: no more updates, no pending timeout, the row enabled again.
     */
    static void stopLocating(com.ai.addxbase.mvvm.LocationActivity activity) {
        if (activity.locationManager != null && activity.locationListener != null) {
            activity.locationManager.removeUpdates(activity.locationListener);
        }
        // removeCallbacks tolerates a null runnable, so this is safe to call before any attempt
        // has started.
        activity.findLocationLayout.removeCallbacks(activity.timeoutRunnable);
        activity.setLocatingState(false);
    }

    static void resetLocatingState(com.ai.addxbase.mvvm.LocationActivity activity) {
        // Only restores the row's label and enabled state. Location updates and the pending
        // timeout are left as they are.
        activity.setLocatingState(false);
    }

    final void setLocatingState(boolean locating) {
        if (locating) {
            // While locating, the row is disabled and shows the locating text; the idle state
            // re-enables it and shows the location_2 text.
            findLocationLayout.setEnabled(false);
            findLocationText.setText(getString(R.string.locating));
        } else {
            findLocationLayout.setEnabled(true);
            findLocationText.setText(getString(R.string.location_2));
        }
    }
    static boolean hasUnsavedInput(com.ai.addxbase.mvvm.LocationActivity activity) {
        // Create mode counts any non-empty field as unsaved input, whether typed or filled from
        // the country picker or updateLocation.
        return !TextUtils.isEmpty(activity.locationNameInput.getText())
                || !TextUtils.isEmpty(activity.country)
                || !TextUtils.isEmpty(activity.state)
                || !TextUtils.isEmpty(activity.city)
                || !TextUtils.isEmpty(activity.district)
                || !TextUtils.isEmpty(activity.streetAddressInput.getText());
    }

}

/*
 * Covers vehicle marks across the assistant's pages, chaining them by hand: each page is built
 * from the intent the previous one started. The rename result is fed back into the detail page
 * with its request code. Lists are RecyclerViews, laid out by the layout helper before their cells
 * are reached. Effects in the cloud are checked through the stub's vehicle name and its
 * notification flags.
 */
package com.ai.addxsettings.ui.aiassistant;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.NotificationSettingActivity;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cloudstub.SettingsAnswers;

// Vehicle marks: a vehicle that the camera saw is named from its page; notifications about other vehicles are switched off
@RunWith(RobolectricTestRunner.class)
public class CarMarkJobTest {

    /**
     * Measures with zero specs, which are UNSPECIFIED with size 0, then lays the list out at 320
     * by 800 pixels. This binds its view holders so findViewHolderForAdapterPosition can return
     * them.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
    }

    @Test
    public void vehicleIsNamedAndNotificationsSet() throws Exception {
        // The hub is opened before the vehicle is seen and is reused at the end for the
        // notification tile.
        DeviceSettingActivity hub = hub(camera());
        SettingsAnswers.seeVehicle("ann@example.com", "car-1", "https://images.camera-app.example/car-1.jpg");

        // The assistant page is built without any intent extras.
        AiAssistantActivity assistant = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        assistant.findViewById(R.id.car_mark).performClick();
        CarMarkActivity marks = (CarMarkActivity) next(assistant);
        RecyclerView list = marks.findViewById(R.id.gl_known_container);
        // More than one item is awaited because heading items share the adapter with the vehicle's
        // cell.
        assertTrue(SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        layout(list);
        // Under the section headings, the vehicle's picture
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            // Only cells with an image view are vehicles; the first one found is opened.
            if (cell.findViewById(R.id.sdv_image) != null) {
                cell.performClick();
                break;
            }
        }
        // The detail page is started for a result, so it is taken from the for-result queue, not
        // from getNextStartedActivity.
        Intent detailIntent = shadowOf(marks).getNextStartedActivityForResult().intent;
        CarMarkDetailActivity detail = Robolectric.buildActivity(CarMarkDetailActivity.class, detailIntent).setup().get();
        RecyclerView pictures = detail.findViewById(R.id.gl_img_container);
        layout(pictures);
        // The rename control in the first picture's cell opens the rename page, also for a result.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_change_name_contariner).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(detail).getNextStartedActivityForResult();
        CarMarkChangeNameActivity name = Robolectric.buildActivity(CarMarkChangeNameActivity.class, rename.intent).setup().get();
        ((EditText) name.findViewById(R.id.text_input_edi_text__change_name)).setText("Garden van");
        // The toolbar's right text saves the name, which sets the result intent read below.
        name.getMyToolBar().getRightTextView().performClick();
        // Separately built activities are not linked, so the rename result is delivered to the
        // detail page by hand with the code it expects.
        shadowOf(detail).receiveResult(rename.intent, CarMarkDetailActivity.Companion.getCHANGE_NAME_CODE(), shadowOf(name).getResultIntent());
        assertTrue(SignedIn.waitFor(() -> "Garden van".equals(SettingsAnswers.vehicleName("ann@example.com", "car-1"))));

        // From the camera's notifications: vehicles that are not marked no longer notify
        tile(hub, R.string.notification_setting).performClick();
        NotificationSettingActivity notifications = (NotificationSettingActivity) next(hub);
        // The vehicle section is awaited until it is visible before its row is tapped.
        assertTrue(SignedIn.waitFor(() -> notifications.findViewById(R.id.car_detect_container).getVisibility() == View.VISIBLE));
        notifications.findViewById(R.id.item_car_mark).performClick();
        CarMarkNotifyActivity notify = (CarMarkNotifyActivity) next(notifications);
        // Other vehicles start checked, and one tap unchecks them. The stub then records that
        // unknown vehicles no longer notify, while known ones still do.
        assertTrue(SignedIn.waitFor(() -> ((com.ai.addxbase.view.CommonChooseItemView) notify.findViewById(R.id.other_car)).isChecked()));
        notify.findViewById(R.id.other_car).performClick();
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.notifiesVehicles("ann@example.com", "unknown")));
        assertTrue(SettingsAnswers.notifiesVehicles("ann@example.com", "known"));
    }

    @Test
    public void vehicleNameIsSavedWithoutTheSpaceAfterIt() {
        // Built without an intent, so the trim is checked with no vehicle or cloud involved.
        CarMarkChangeNameActivity name = Robolectric.buildActivity(CarMarkChangeNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.text_input_edi_text__change_name)).setText("Garden van ");
        name.getMyToolBar().getRightTextView().performClick();
        // The trailing space is gone from the result extra, while the inner space stays.
        assertEquals("Garden van", shadowOf(name).getResultIntent().getStringExtra(CarMarkDetailActivity.Companion.getCHANGE_NAME()));
    }
}

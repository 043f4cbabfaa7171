/*
 * Walks the feedback flow that starts at the Mine tab's feedback row: the topic screen, the camera
 * screen and the form, each reached with UserSteps.open, with the topic always being the second
 * child of the question list. Gallery picks are simulated by taking the intent the form started
 * for a result and answering it with the URI of a file in the cache directory. What reached the
 * help desk is read back through SupportAnswers, and the camera choice is read from the intents
 * each screen starts.
 */
package com.ai.feedbackui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addx.model.DeviceBean;
import com.ai.feedbackui.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import cloudstub.SupportAnswers;

// A support ticket from the Mine tab: the topic, the camera, the text and a picture reach the help desk,
// and the app's server sets the ticket's details; the history then lists it
@RunWith(RobolectricTestRunner.class)
public class SupportTicketJobTest {

    @Test
    public void aFifthPictureIsNotAdded() throws Exception {
        UserSteps.online();
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.feedback)).performClick();
        SelectionQuestionActivity topics = UserSteps.open(SelectionQuestionActivity.class);
        ((LinearLayout) topics.findViewById(R.id.ll_question)).getChildAt(1).performClick();   // "Other"
        UserSteps.open(SelectionDeviceActivity.class).findViewById(R.id.tv_next).performClick();

        FeedbackActivity form = UserSteps.open(FeedbackActivity.class);
        // Five picks are answered in turn; each one writes its own small file and feeds its URI
        // back as a successful result.
        for (int i = 1; i <= 5; i++) {
            form.findViewById(R.id.iv_add_image).performClick();
            File picture = new File(form.getCacheDir(), "porch" + i + ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // After five results the counter still reads 4/4, so four pictures is the limit.
        assertTrue(UserSteps.shows(form, "4/4"));
    }

    @Test
    public void aTicketWithItsCameraTextAndPictureIsSent() throws Exception {
        UserSteps.online();
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.feedback)).performClick();

        SelectionQuestionActivity topics = UserSteps.open(SelectionQuestionActivity.class);
        ((LinearLayout) topics.findViewById(R.id.ll_question)).getChildAt(1).performClick();   // "Other"

        SelectionDeviceActivity cameras = UserSteps.open(SelectionDeviceActivity.class);
        RecyclerView list = (RecyclerView) ((CustomerRecycleView) cameras.findViewById(R.id.crv_device)).getRefreshableView();
        // Waits until the device list shows the Front door camera before its first row is tapped.
        assertTrue(UserSteps.shows(cameras, "Front door"));
        list.getChildAt(0).performClick();
        // With a camera ticked, the next button reads confirm.
        assertTrue(UserSteps.shows(cameras, cameras.getString(R.string.confirm)));
        cameras.findViewById(R.id.tv_next).performClick();

        FeedbackActivity form = UserSteps.open(FeedbackActivity.class);
        // The contact field is already filled with the signed-in account's address before anything
        // is typed.
        assertEquals("ann@example.com", ((EditText) form.findViewById(R.id.et_contact)).getText().toString());
        // Only blanks: nothing to send yet
        ((EditText) form.findViewById(R.id.et_feedback)).setText("   ");
        // Submit stays disabled for text made only of spaces; blanks alone do not count as text.
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) form.findViewById(R.id.et_feedback)).setText("The night picture is too dark");

        // A picture from the gallery
        form.findViewById(R.id.iv_add_image).performClick();
        File picture = new File(form.getCacheDir(), "porch.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(UserSteps.shows(form, "1/4"));

        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(UserSteps.toastShows(R.string.feedback_submit_success));
        FeedbackHistoryActivity history = UserSteps.open(FeedbackHistoryActivity.class);
        // The first ticket is listed as number 1: the feedback_number label followed by 1.
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(history, history.getString(R.string.feedback_number) + "1")));
        // The listed title is made of the platform and topic tags, here [Android][others],
        // followed by the typed text.
        assertTrue(UserSteps.shows(history, "[Android][others] The night picture is too dark"));

        // Reads ticket 1 of MineTab.EMAIL as the help desk stored it. The serial of the camera
        // ticked earlier, SN1, must appear in CAMERA_INFO, and the assertion message prints that
        // field if it does not.
        Map<String, String> fields = SupportAnswers.ticketFields(MineTab.EMAIL, 1);
        assertTrue(fields.get("CAMERA_INFO"), fields.get("CAMERA_INFO").contains("Device_SN:SN1"));
        assertTrue(fields.get("USER_INFO").contains("App_version:"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCameraTickedAndUntickedAgainIsNotSent() throws Exception {
        UserSteps.online();
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.feedback)).performClick();
        SelectionQuestionActivity topics = UserSteps.open(SelectionQuestionActivity.class);
        ((LinearLayout) topics.findViewById(R.id.ll_question)).getChildAt(1).performClick();   // "Other"

        // The stand-in sends the camera without the serial number of its label (userSn): give it one
        Intent toCameras = UserSteps.started(SelectionDeviceActivity.class);
        ((List<DeviceBean>) toCameras.getSerializableExtra("DEVICE_BEAN_LIST")).get(0).userSn = "U-SN1";
        SelectionDeviceActivity cameras = Robolectric.buildActivity(SelectionDeviceActivity.class, toCameras).setup().get();
        RecyclerView list = (RecyclerView) ((CustomerRecycleView) cameras.findViewById(R.id.crv_device)).getRefreshableView();
        assertTrue(UserSteps.shows(cameras, "Front door"));
        list.getChildAt(0).performClick();
        // A second tap on the same row unticks it, and the next button then reads skip.
        list.getChildAt(0).performClick();
        assertTrue(UserSteps.shows(cameras, cameras.getString(R.string.skip)));
        cameras.findViewById(R.id.tv_next).performClick();

        // With no camera ticked, the form's intent carries no USERSN extra, even though the listed
        // device had a userSn.
        assertNull(UserSteps.started(FeedbackActivity.class).getStringExtra("USERSN"));
    }
}

/*
 * Drives the About screen's upload-logs row and checks what reaches SupportAnswers. It also checks
 * that the upload still finishes when one log file is empty. Each test opens Home through MineTab,
 * clicks the About row, clicks rl_upload_log and expects the log_upload_success toast.
 */
package com.ai.guard.vicohome.modules.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.addxbase.DirManager;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import cloudstub.CloudStub;
import cloudstub.SupportAnswers;

// About's "Upload logs" sends the app's log files to the log server (the cloud stand-in keeps them)
@RunWith(RobolectricTestRunner.class)
public class UploadLogJobTest {

    @Test
    public void theLogFilesReachTheLogServer() throws Exception {
        HomeActivity home = MineTab.open();
        // The row is found by its full label, which is the about string formatted with "Acme Cam".
        MineTab.row(home, home.getString(R.string.about, "Acme Cam")).performClick();
        AboutActivity about = UserSteps.open(AboutActivity.class);

        about.findViewById(R.id.rl_upload_log).performClick();
        assertTrue(UserSteps.toastShows(R.string.log_upload_success));
        // Reads the uploads recorded under MineTab.EMAIL. Only the first one is examined below.
        List<JsonObject> logs = SupportAnswers.uploadedLogs(MineTab.EMAIL);
        assertFalse(logs.isEmpty());
        JsonObject log = logs.get(0);
        // The day's log file, in parts named after it and the time of the upload
        assertTrue(log.get("fileName").getAsString(), log.get("fileName").getAsString()
                .matches("addxlog_\\d{4}-\\d{2}-\\d{2}_\\d{6}_1_android"));
        // The upload is expected to carry the user id as the string "1".
        assertEquals("1", log.get("userId").getAsString());
        // The app's own lines, as it logged them
        assertTrue(log.get("text").getAsString().contains("AboutActivity"));
    }

    @Test
    public void anEmptyLogFileStillLetsTheUploadFinish() throws Exception {
        HomeActivity home = MineTab.open();
        // createNewFile returns true only if the file did not exist yet, so the assert proves a
        // new, zero-byte dated file now sits in the log directory before the upload starts.
        assertTrue(new File(DirManager.getInstance().getLogPath(), "addxlog_2020-01-01.txt").createNewFile());
        MineTab.row(home, home.getString(R.string.about, "Acme Cam")).performClick();
        AboutActivity about = UserSteps.open(AboutActivity.class);

        about.findViewById(R.id.rl_upload_log).performClick();
        // Getting the success toast shows that the empty file did not stop the upload from
        // completing.
        assertTrue(UserSteps.toastShows(R.string.log_upload_success));
    }
}

package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.ai.addxbase.DirManager;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.Md5Utils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;
import cloudstub.VideoStore;

// Downloading and sharing: an event's playlist and segments are downloaded from the video store and merged into
// one file, made an MP4, that is saved (edit mode's Download) or that the share sheet gets (the player's Share)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DownloadShareJobTest {

    @Test
    public void chosenEventsDownloadAndAVideoIsShared() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 5, "person");
        LibraryFragment library = LibraryScreen.open();
        RecordBean video = new RecordBean();
        video.setVideoUrl(library.records.get(0).getVideoUrl());
        File mp4 = merging(library.requireActivity(), video);
        byte[] segments = segments(video.getVideoUrl());

        // Edit mode: the chosen event is downloaded and saved (the edit panel's Download)
        library.getView().findViewById(R.id.iv_manager).performClick();
        RecyclerView list = LibraryScreen.list(library);
        LibraryScreen.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        library.requireActivity().findViewById(R.id.tv_download).performClick();
        assertTrue(LibraryScreen.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(segments, Files.readAllBytes(mp4.toPath()));
        // The segments and the merged file were cleared away
        assertEquals(0, mp4.getParentFile().listFiles((d, name) -> name.toLowerCase().endsWith(".ts")).length);
        assertTrue(mp4.delete());

        // The player's Share: the share sheet gets the video made again
        LibraryEventPlayActivity player = LibraryScreen.play(library, 0).get();
        player.findViewById(R.id.tv_share).performClick();
        // A home screen left by an earlier test may start a page of its own first: the share sheet is looked for
        Intent[] chooser = new Intent[1];
        assertTrue(LibraryScreen.waitFor(() -> {
            Intent next = shadowOf(player).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        }));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(mp4.getAbsolutePath(), shared.getPath());
        assertArrayEquals(segments, Files.readAllBytes(mp4.toPath()));
    }

    /**
     * The host's side of a download: the system runs the downloader's service when the app binds it, and the
     * platform's extractor finds the video's segments, one after the other, in the merged file. Returns the MP4
     * that the video becomes.
     */
    private static File merging(android.app.Activity activity, RecordBean video) throws java.io.IOException {
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        File dir = DirManager.getInstance().getVideo();
        File mp4 = new File(dir, Md5Utils.md5(video.getVideoUrl()) + ".mp4");
        ShadowMediaExtractor.addTrack(
                DataSource.toDataSource(new File(dir, Md5Utils.md5(mp4.getAbsolutePath()) + ".ts").getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 1280, 720), segments(video.getVideoUrl()));
        return mp4;
    }

    // The segments of the store's playlist, in order
    private static byte[] segments(String playlist) throws java.io.IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String line : new String(VideoStore.file(playlist)).split("\n")) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                all.write(VideoStore.file(playlist.substring(0, playlist.lastIndexOf('/') + 1) + line));
            }
        }
        return all.toByteArray();
    }
}

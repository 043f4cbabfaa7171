package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import camerastub.Camera;
import cloudstub.CloudStub;
import cloudstub.LiveAnswers;

@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle b) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(b);
        }
    }

    @Test
    public void playButtonReachesPlaying() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "CAM001", "Porch");
        DeviceBean bean = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LiveAddxVideoView view = (LiveAddxVideoView) View.inflate(host.getApplicationContext(), R.layout.item_device_default_new, null);
        view.init(host, bean, new DefaultLiveViewCallback() {
            @Override
            public boolean onClickStart(View v, DeviceBean sn) {
                return true;
            }
        });
        host.setContentView(view);
        view.findViewById(R.id.start).performClick();
        assertTrue(SignedIn.waitFor(view::isPlaying));
        Camera camera = Camera.of("CAM001");
        assertTrue(camera.isLive());
        // The play button again stops it
        view.findViewById(R.id.start).performClick();
        assertTrue(SignedIn.waitFor(() -> !camera.isLive() && !view.isPlaying()));
    }

    @Test
    public void offlineCameraShowsItsMessage() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "CAM002", "Garage");
        LiveAnswers.setOnline("CAM002", false);
        DeviceBean bean = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LiveAddxVideoView view = (LiveAddxVideoView) View.inflate(host.getApplicationContext(), R.layout.item_device_default_new, null);
        view.init(host, bean, new DefaultLiveViewCallback() {
            @Override
            public boolean onClickStart(View v, DeviceBean sn) {
                return true;
            }
        });
        host.setContentView(view);
        // The card shows that the camera can't be reached
        android.widget.TextView tips = view.findViewById(R.id.tv_error_tips);
        assertTrue(SignedIn.waitFor(() -> tips.getText().length() > 0));
        assertEquals(host.getString(R.string.camera_poor_network), tips.getText().toString());
        assertTrue(tips.isShown());
    }
}

package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.robolectric.Robolectric;

import cloudstub.CloudStub;
import cloudstub.LiveAnswers;

/** A signed-in user's camera card, made the way the camera list makes it (DeviceAdapter), in a plain activity. */
final class LiveCard {
    private LiveCard() {
    }

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle b) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(b);
        }
    }

    /** The card of a camera that the user owns; online, it has told the cloud what it supports. */
    static LiveAddxVideoView of(String sn, boolean online) {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", sn, "Porch");
        LiveAnswers.setOnline(sn, online);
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
        return view;
    }

    /** The card after its play button, once the video plays. */
    static LiveAddxVideoView playing(String sn) throws InterruptedException {
        LiveAddxVideoView view = of(sn, true);
        view.findViewById(R.id.start).performClick();
        assertTrue(SignedIn.waitFor(view::isPlaying));
        return view;
    }
}

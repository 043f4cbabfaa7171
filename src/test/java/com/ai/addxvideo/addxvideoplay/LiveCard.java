package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ai.addxvideo.R;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;

import com.belvovia.common.utils.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import cloudstub.HomeAnswers;
import cloudstub.LiveAnswers;

/** A signed-in user's camera card on the home screen's camera tab, as the camera list shows it. */
final class LiveCard {
    private LiveCard() {
    }

    /** The card of a camera that the user owns; online, it has told the cloud what it supports. */
    static LiveAddxVideoView of(String sn, boolean online) throws InterruptedException {
        return of(sn, online, () -> { });
    }

    /** The same, with what the cloud holds besides set up before the home screen opens. */
    static LiveAddxVideoView of(String sn, boolean online, Runnable cloud) throws InterruptedException {
        // The user agreed to the privacy policy, and crash reports run, as the app starts them then
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", sn, "Porch camera");
        HomeAnswers.placeDevice(sn, "Porch");
        LiveAnswers.setOnline(sn, online);
        cloud.run();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View[] card = new View[1];
        assertTrue("camera card", SignedIn.waitFor(() -> (card[0] = find(home.getWindow().getDecorView(), sn)) != null));
        return (LiveAddxVideoView) card[0];
    }

    /** The privacy agreement is kept by a store that outlives the test's application: the next test starts anew. */
    static void leave() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).remove("PRIVACY_POLICY_AGREE");
    }

    /** The card after its play button, once the video plays. */
    static LiveAddxVideoView playing(String sn) throws InterruptedException {
        LiveAddxVideoView view = of(sn, true);
        view.findViewById(R.id.start).performClick();
        assertTrue(SignedIn.waitFor(view::isPlaying));
        return view;
    }

    static View find(View view, String sn) {
        if (view instanceof LiveAddxVideoView && ((LiveAddxVideoView) view).getDataSourceBean() != null
                && sn.equals(((LiveAddxVideoView) view).getDataSourceBean().serialNumber)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), sn);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

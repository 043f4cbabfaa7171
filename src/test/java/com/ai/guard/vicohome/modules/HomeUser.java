package com.ai.guard.vicohome.modules;

import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import cloudstub.HomeAnswers;

/** The home screen's user: agreed to the privacy policy (crash reports run, as the app starts them then), signed in. */
final class HomeUser {
    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "tulip-42";

    private HomeUser() {
    }

    static void signedIn() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        SignedIn.user(EMAIL, PASSWORD);
    }

    /** Signed in, with two cameras in two locations of the one house. */
    static void withTwoCameras() {
        signedIn();
        CloudStub.addDevice(EMAIL, "SN1", "Front door");
        HomeAnswers.placeDevice("SN1", "Porch");
        CloudStub.addDevice(EMAIL, "SN2", "Garden");
        HomeAnswers.placeDevice("SN2", "Back yard");
    }
}

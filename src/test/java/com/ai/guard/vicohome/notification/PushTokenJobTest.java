package com.ai.guard.vicohome.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ai.guard.vicohome.SignedIn;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cloudstub.AppAnswers;

// Registering the push token: the phone's Play services give Firebase a token for the app, Firebase hands it to the
// app's messaging service (onNewToken), and after sign-in the app sends it to the cloud with setPushToken
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {
    private static final String ACCOUNT = "ann@example.com";
    private static final String GMS = "com.google.android.gms";
    /** The tokens that Play services issued, in order, and those that Firebase handed the messaging service. */
    private static final List<String> issued = new ArrayList<>();
    private static final List<String> handed = new ArrayList<>();

    /** The app's messaging service, noting the tokens that Firebase hands it. */
    public static class Receiver extends FcmMessageReceiver {
        @Override
        public void onNewToken(String s) {
            handed.add(s);
            super.onNewToken(s);
        }
    }

    @Before
    public void phoneWithPlayServices() throws Exception {
        issued.clear();
        handed.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Play services and the Play Store as a phone has them: system apps signed with Google's key
        Signature google = new Signature(googleKey());
        for (String name : new String[]{GMS, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 240_000_000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            info.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Play services' registration service: a token request gets a token for the app's installation id, a
        // delete request drops it
        Messenger registration = new Messenger(new Handler(Looper.getMainLooper(), request -> {
            Bundle asked = request.getData().getBundle("data");
            Bundle result = new Bundle();
            if ("1".equals(asked.getString("delete"))) {
                result.putString("unregistered", asked.getString("appid"));
            } else {
                String token = asked.getString("appid") + ":APA91b" + (issued.size() + 1);
                issued.add(token);
                result.putString("registration_id", token);
            }
            Message reply = Message.obtain();
            reply.arg1 = request.arg1;
            reply.getData().putBundle("data", result);
            try {
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
            return true;
        }));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GMS),
                new ComponentName(GMS, GMS + ".gcm.GcmService"), registration.getBinder());
        // Android binds the app's messaging service for Firebase, and starts Firebase from its provider
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(app, FcmMessageReceiver.class), Robolectric.setupService(Receiver.class).onBind(event));
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
    }

    @After
    public void firebaseStops() {
        FirebaseApp.clearInstancesForTest();
    }

    /** The key that Play services and the Play Store are signed with, as the Play services library knows it. */
    private static byte[] googleKey() throws Exception {
        Field key = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zzc");
        key.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        return (byte[]) bytes.invoke(key.get(null));
    }

    @Test
    public void signingInSendsTheTokenThatFirebaseHandsTheApp() throws Exception {
        SignedIn.user(ACCOUNT, "tulip-42");

        assertTrue(SignedIn.waitFor(() -> !issued.isEmpty()
                && issued.get(issued.size() - 1).equals(AppAnswers.pushToken(ACCOUNT))));
        assertTrue(SignedIn.waitFor(() -> handed.contains(AppAnswers.pushToken(ACCOUNT))));
    }
}

package com.ai.guard.vicohome;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;

import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import signin.SignInSuccessHandler;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user as a job test starts with one: a fresh cloud stand-in that holds the account, signed in through the app's
 * own sign-in handler (what the login screen runs after the cloud accepts the password).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static UserBean user(String email, String password) {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        RegisterEntry register = new RegisterEntry();
        register.setEmail(email);
        register.setPassword(password);
        assertEquals(0, ApiClient.getInstance().register(register).toBlocking().first().getResult());
        return signIn(email, password);
    }

    /** Signs in an account that the cloud stand-in already holds. */
    public static UserBean signIn(String email, String password) {
        AccountEntry entry = new AccountEntry();
        entry.setEmail(email);
        entry.setPassword(password);
        LoginResponse login = ApiClient.getInstance().login(entry).toBlocking().first();
        assertEquals(0, login.getResult());
        new SignInSuccessHandler(login.getData(),
                new AccountViewModel(RuntimeEnvironment.getApplication()), email).accept(null);
        shadowOf(Looper.getMainLooper()).idle();
        return AccountManager.getInstance().getUser();
    }

    /** Runs the main looper until the condition holds or ten seconds pass (the app's calls run on io threads). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}

/*
 * Runs ApiClient under Robolectric against CloudStub. setUp resets the stub, starts it and saves
 * its URL as the base URL, then initialises the shared ApiClient with the URL read back from
 * NodePreferences, so its requests go to the stub. The tests check result codes for registering
 * and logging in, a rename read back, and what an expired token does to the client and to
 * broadcasts. Both await overloads turn a request into a blocking call by pumping the main looper
 * until an answer, an error or a 10-second timeout.
 */
package com.ai.addxnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.DeviceNameEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addx.model.response.RegisterResponse;
import com.ai.addx.model.response.UserInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cloudstub.CloudStub;
import rx.Observable;
import subscriber.ActionSubscriber;

// ApiClient against the cloud stand-in, through the base-URL setting
@RunWith(RobolectricTestRunner.class)
public class ApiClientCloudTest {

    /**
     * One account is shared by the tests, registerAndLogIn and account().
     */
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "tulip-42";

    private Application app;
    private ApiClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudStub.reset();
        NodePreferences.getInstance(app).setBaseUrl(CloudStub.start());
        // ApiClient is a singleton, so init runs again in every test to point it at this test's
        // stub.
        client = ApiClient.getInstance();
        client.init(app, "en", "US", NodePreferences.getInstance(app).getBaseUrl(), "prod", "exampleTenant", "",
                "phone-1", "Test phone");
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() {
        RegisterEntry register = new RegisterEntry();
        register.setEmail(EMAIL);
        register.setPassword(PASSWORD);
        register.setName("Ann");
        assertEquals(0, this.<RegisterResponse>await(s -> client.register(register, s)).getResult());
        // Registering the same email a second time is refused with ACCOUNT_EXISTS instead of 0.
        assertEquals(CloudStub.ACCOUNT_EXISTS,
                this.<RegisterResponse>await(s -> client.register(register, s)).getResult());

        LoginResponse ok = await(s -> client.login(account(PASSWORD), s));
        assertEquals(0, ok.getResult());
        assertNotNull(ok.getData().getToken().getToken());
        // A password that differs by one character is refused with WRONG_PASSWORD.
        assertEquals(CloudStub.WRONG_PASSWORD, this.<LoginResponse>await(s -> client.login(account("tulip-43"), s)).getResult());
    }

    @Test
    public void renamedDeviceReadsBackWithItsNewName() {
        // The token must be on the client before calls that need a signed-in account.
        client.setmToken(registerAndLogIn());
        CloudStub.addDevice(EMAIL, "SN0001", "Front door");
        DeviceNameEntry rename = new DeviceNameEntry();
        rename.setSerialNumber("SN0001");
        rename.setDeviceName("Garden");
        assertEquals(0, this.<BaseResponse>await(s -> client.setDeviceName(rename, s)).getResult());

        // getSingleDevice returns an Observable, so the Observable overload of await is used here.
        GetSingleDeviceResponse device = await(client.getSingleDevice(new SerialNoEntry("SN0001")));
        assertEquals(0, device.getResult());
        assertEquals("Garden", device.getData().getDeviceName());
    }

    @Test
    public void expiredTokenIsAnsweredWithItsCodeAndEndsTheLogin() {
        String token = registerAndLogIn();
        client.setmToken(token);
        // The token expires on the stub while the client still holds it.
        CloudStub.expireToken(token);

        UserInfoResponse info = await(client.getAccountInfo(new BaseEntry()));
        assertEquals(CloudStub.LOG_IN_EXPIRED, info.getResult());
        // An expired answer also clears the client's token.
        assertTrue(client.isEmptyToken());
        Intent expired = null;
        // The action is the app's package name plus a fixed suffix; the loop keeps the last
        // matching broadcast.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".action.global.SDK_USER_LOGIN_EXPIRED").equals(intent.getAction())) {
                expired = intent;
            }
        }
        assertNotNull(expired);
        // The broadcast carries the same code in "data"; 0 is the default if the extra is missing,
        // which is also the success code.
        assertEquals(CloudStub.LOG_IN_EXPIRED, expired.getIntExtra("data", 0));
    }

    private String registerAndLogIn() {
        RegisterEntry register = new RegisterEntry();
        register.setEmail(EMAIL);
        register.setPassword(PASSWORD);
        // The register result is ignored; only the token from the following login is used.
        this.<RegisterResponse>await(s -> client.register(register, s));
        LoginResponse login = await(s -> client.login(account(PASSWORD), s));
        return login.getData().getToken().getToken();
    }

    private static AccountEntry account(String password) {
        AccountEntry entry = new AccountEntry();
        entry.setEmail(EMAIL);
        entry.setPassword(password);
        return entry;
    }

    private <T> T await(Observable<T> observable) {
        // Subscribing the subscriber passed in reuses the callback overload, which does the
        // waiting.
        return await(s -> observable.subscribe(s));
    }

    // Runs a request and waits for its answer, letting the main thread deliver it
    private <T> T await(Consumer<ActionSubscriber<T>> request) {
        // Callbacks may run on another thread, so their results are kept in atomic holders that
        // the loop reads.
        AtomicReference<T> answer = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        request.accept(new ActionSubscriber<T>() {
            @Override
            public void doOnNext(T t) {
                answer.set(t);
            }

            @Override
            public void doOnError(Throwable e) {
                failure.set(e);
            }
        });
        // The deadline is 10 seconds; the loop ends as soon as an answer or an error arrives.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            // Answers posted to the main thread run only when its looper is idled; the 5 ms sleep
            // gives background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // An error is rethrown first, wrapped in an AssertionError.
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        // If the deadline passed with nothing set, the failure reads "no answer".
        assertNotNull("no answer", answer.get());
        return answer.get();
    }
}

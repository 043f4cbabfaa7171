package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.ai.guard.vicohome.SignedIn;
import com.pay.paymentcore.CreativeManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Creative QR preview: a scanned creative is kept for its slot and the guide opens with it; a scanned slot opens
// the home screen at that slot
@RunWith(RobolectricTestRunner.class)
public class CreativePreviewJobTest {

    // The first started activity of that class (the scanner also asks for the camera permission)
    private static Intent started(android.app.Activity from, String className) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void scannedCreativeIsShownInItsSlot() throws Exception {
        SignedIn.user("vic@example.com", "pw-creative-1");
        CreativePreViewActivity scanner = Robolectric.buildActivity(CreativePreViewActivity.class).setup().get();
        // What the scanner read from the code
        scanner.handleResult("{\"scanType\":\"creative\",\"value\":{\"slotName\":\"spring_sale\",\"solution\":"
                + "{\"solutionId\":\"s-7\",\"config\":[{\"field\":\"images\"}]}}}");
        java.util.concurrent.atomic.AtomicReference<Intent> opened = new java.util.concurrent.atomic.AtomicReference<>();
        assertTrue(SignedIn.waitFor(() -> {
            opened.compareAndSet(null, started(scanner, PaymentFreeActivity.class.getName()));
            return opened.get() != null;
        }));
        Intent guide = opened.get();
        assertEquals(PaymentFreeActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("spring_sale", ((ShouldReminderResponse.ShouldReminderData)
                guide.getSerializableExtra("recommend_product_data")).getSlotName());
        // Kept for its slot
        assertEquals("s-7", CreativeManage.Companion.getInstance(RuntimeEnvironment.getApplication())
                .getCreative().get(0).getSolution().getSolutionId());

        scanner.handleResult("{\"scanType\":\"slot\",\"slotName\":\"spring_sale\",\"solutionId\":7}");
        Intent home = started(scanner, "com.ai.guard.vicohome.modules.HomeActivity");
        assertEquals("spring_sale", home.getStringExtra("slot_name"));
    }
}

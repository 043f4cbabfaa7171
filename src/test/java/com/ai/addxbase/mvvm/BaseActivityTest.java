/*
 * Checks the order in which BaseActivity's create path calls its overridable hooks. HookActivity
 * appends each hook's name to calls as it runs. Only create() is driven, so every recorded call
 * happens during onCreate. initIntentData also asserts that the layout from getLayoutId2 is
 * already inflated, so the content is in place by the time that hook runs.
 */
package com.ai.addxbase.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ai.addxbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Records each hook; the content view must already be there when the view hooks run. */
    public static class HookActivity extends BaseActivity {
        /**
         * Filled during onCreate, one name per hook call, in call order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void doBeforeSetContentView(@Nullable Bundle savedInstanceState) {
            // The theme is applied in the first hook, which runs before the content is set, so the
            // layout inflates under it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            calls.add("doBeforeSetContentView");
        }

        @Override
        protected void setupStatusBar(@Nullable Bundle savedInstanceState) {
            calls.add("setupStatusBar");
        }

        @Override
        protected int getLayoutId2() {
            // This getter supplies the layout but records no call, so it is not in the expected
            // list.
            return R.layout.toast_with_icon;
        }

        @Override
        protected void initIntentData(@Nullable Bundle bundle) {
            // A failed check here throws inside onCreate and fails the test, separately from the
            // order check.
            assertNotNull(findViewById(R.id.toast_text));
            calls.add("initIntentData");
        }

        @Override
        protected void initViews3() {
            calls.add("initViews3");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
        }

        @Override
        protected void setupViews() {
            calls.add("setupViews");
        }

        @Override
        protected void init() {
            calls.add("init");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void onPrepare() {
            calls.add("onPrepare");
        }

        @Override
        protected void initListeners() {
            calls.add("initListeners");
        }

        @Override
        protected void addListeners() {
            calls.add("addListeners");
        }

        @Override
        protected void bindListeners() {
            calls.add("bindListeners");
        }

        @Override
        protected void setListener() {
            calls.add("setListener");
        }
    }

    @Test
    public void hooksRunInOrderAfterTheContentIsSet() {
        // Only create() runs; start and resume are not needed, since all the hooks run in
        // onCreate.
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).create().get();

        // The list must match exactly, so a missing, extra or reordered hook fails the test.
        assertEquals(Arrays.asList("doBeforeSetContentView", "setupStatusBar", "initIntentData", "initViews3",
                "initView", "initViews", "setupViews", "init", "initData", "onPrepare", "initListeners",
                "addListeners", "bindListeners", "setListener"), activity.calls);
    }
}

/*
 * These helpers open a signed-in user's Mine tab and find its rows by text. open() signs the user
 * in, gives the stub cloud one camera, opens the home screen and calls show(). show() taps the tab
 * bar item labelled with the Mine string, then checks that the current fragment is MineFragment.
 * row() searches that fragment's view with the shared find() and climbs from the matching label to
 * its enclosing setting item.
 */
package com.ai.guard.vicohome.modules.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.MineFragment;

import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudStub;

/** A signed-in user's Mine tab, as the home screen's tab bar opens it, and its rows by their texts. */
public final class MineTab {
    /**
     * Other tests sign in with these credentials through open() and pass EMAIL to their cloud
     * stubs.
     */
    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "Tulip-4242";

    /**
     * Private, so the class is never instantiated.
     */
    private MineTab() {
    }

    /** Signed in with a camera ("Front door"), the home screen open on the Mine tab. */
    public static HomeActivity open() throws InterruptedException {
        SignedIn.user(EMAIL, PASSWORD);
        // The camera is added to the stub cloud after sign-in and before the home screen opens.
        CloudStub.addDevice(EMAIL, "SN1", "Front door");
        return show(HomeScreen.open().get());
    }

    /** Taps the Mine tab of the home screen. */
    public static HomeActivity show(HomeActivity home) throws InterruptedException {
        ViewGroup bottom = home.findViewById(R.id.bottom_container);
        // Checks every item of the tab bar; the loop does not stop at a match, so each item whose
        // label matches is clicked.
        for (int i = 0; i < bottom.getChildCount(); i++) {
            TextView label = find(bottom.getChildAt(i), home.getString(R.string.mine));
            if (label != null) {
                // The click goes to the item's mian_text view, not to the item or the label found.
                bottom.getChildAt(i).findViewById(R.id.mian_text).performClick();
            }
        }
        // Idles the looper and settles the screen so the fragment switch has happened before it is
        // checked.
        ShadowLooper.idleMainLooper();
        HomeScreen.settle(500);
        // Fails at once with a clear message instead of letting a later row lookup fail.
        if (!(home.getCurrentFragment() instanceof MineFragment)) {
            throw new AssertionError("the Mine tab did not open");
        }
        return home;
    }

    /** The row of the Mine tab that shows this text. */
    public static View row(HomeActivity home, String text) {
        // Because find() is used, rows hidden from view never match and the text is compared
        // ignoring case.
        View page = home.getCurrentFragment().requireView();
        TextView label = find(page, text);
        if (label == null) {
            throw new AssertionError("no row " + text);
        }
        View row = label;
        // Climbs parents until a CommonSettingItemView; if the label has no such ancestor, the
        // cast fails once the climb passes the root view.
        while (!(row instanceof com.ai.addxbase.view.CommonSettingItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Depth-first search for the first visible TextView whose whole text equals the given one,
     * ignoring case. A view that is not VISIBLE cuts off its whole subtree. Null means no match.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Carries a target and two ints for two unrelated roles. As a future resolver, it passes the ints
 * and the completer to a DefaultSurfaceProcessor routine and returns that routine's result. As a
 * window-insets listener, target must be margin layout parameters: the ints are base left and
 * right margins, and the current system window insets are added to them.
 */
package androidx.camera.core.processing;

import android.view.View;
import android.view.ViewGroup;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.search.SearchView;

public final class TwoIntCallback implements CallbackToFutureAdapter.Resolver, OnApplyWindowInsetsListener {
    public final Object target;
    public final int first;
    public final int second;

    public TwoIntCallback(Object target, int first, int second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The ints are forwarded in the order first, second, so their meaning depends entirely on
        // the receiving routine.
        return DefaultSurfaceProcessor.dzees_1765941990_0o00OOoo0((DefaultSurfaceProcessor) this.target, this.first, this.second, completer);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // SearchView's divider inset listener (private in the library): margins follow the system window insets
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.target;
        // Margins are rebuilt from the stored base values on each call, so repeated inset
        // dispatches never pile up. For example, first 16 with a left inset of 24 gives 40 every
        // time.
        lp.leftMargin = this.first + windowInsetsCompat.getSystemWindowInsetLeft();
        lp.rightMargin = this.second + windowInsetsCompat.getSystemWindowInsetRight();
        // The insets are returned unchanged, so nothing is consumed here.
        return windowInsetsCompat;
    }
}

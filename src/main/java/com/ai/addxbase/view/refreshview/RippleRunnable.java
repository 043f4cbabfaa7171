/*
 * Redraws its RippleView and posts the view's invalidateRunnable again 25 ms later, which keeps a
 * redraw loop running until the view removes that callback.
 */
package com.ai.addxbase.view.refreshview;

final class RippleRunnable implements Runnable {

    final RippleView rippleView;

    RippleRunnable(RippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override
    public void run() {
        rippleView.invalidate();
        rippleView.postDelayed(rippleView.invalidateRunnable, 25);
    }
}

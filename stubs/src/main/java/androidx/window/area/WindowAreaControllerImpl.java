// Stand-in for Jetpack WindowManager (androidx.window, which no registry here serves): the window-area controller's rear display session listener, letting the app's code run.
package androidx.window.area;

/** Controls window areas (such as a foldable's rear display); this device has none. */
public final class WindowAreaControllerImpl {

    /** Follows the rear display presentation session's state. */
    public static final class RearDisplayPresentationSessionConsumer {
        private int lastReportedState;

        // accept's task on the app's executor: moves from the previous session state to the new one
        public static void dzees_1765941990_0o00OOoOo(int previousState, int newState, RearDisplayPresentationSessionConsumer consumer) {
            consumer.lastReportedState = newState;
        }
    }
}

// Stand-in for Jetpack WindowManager (androidx.window, which no registry here serves): the window backends' listener wrappers, letting the app's code run.
package androidx.window.layout;

/** The window's display features (folds, hinges); this device has none. */
public final class WindowLayoutInfo {
}

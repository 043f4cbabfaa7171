/*
 * Callback contract for an activity being shown, dismissed or reconfigured.
 */
package app.lifecycle;

public interface ActivityStateListener {

    void onShow();

    void onDismiss();

    void onConfigurationChanged();
}

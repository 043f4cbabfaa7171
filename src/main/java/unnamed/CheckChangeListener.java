/*
 * Routes check changes from a CheckLinearLayoutContainer to one of three static handlers on
 * PayFreeBottomView. The selector given at construction fixes which handler runs, and each call
 * passes the owner view and the new position straight through.
 */
package unnamed;

import android.view.View;

import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

public final class CheckChangeListener implements CheckLinearLayoutContainer.OnCheckChangeListener {

    public final int selector;
    public final PayFreeBottomView owner;

    public CheckChangeListener(PayFreeBottomView owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onChange(int position, View v) {
        // Selector 0 picks the cloud handler and 1 the month handler; any other value, such as 2
        // or -1, falls to the year handler.
        switch(selector) {
            case 0: {
                PayFreeBottomView.onCloudCheckChanged(owner, position);
                break;
            }
            case 1: {
                PayFreeBottomView.onMonthCheckChanged(owner, position);
                break;
            }
            default: {
                PayFreeBottomView.onYearCheckChanged(owner, position);
                break;
            }
        }
    }
}

package signin;

import com.ai.guard.vicohome.viewmodel.AccountViewModel;

import callback.Callback;

public final class AccountStateCallback implements Callback {
    @Override // callback.Callback
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException; the result is always null.
        AccountViewModel.showOtherError((Integer) obj);
        return null;
    }
}

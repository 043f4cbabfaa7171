package signin;

import com.ai.guard.vicohome.viewmodel.AccountViewModel;

import kotlin.jvm.functions.Function1;

public final class AccountStateCallback implements Function1 {
    @Override // callback.Callback
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException; the result is always null.
        AccountViewModel.onEncryptionCheckFailed((Integer) obj);
        return null;
    }
}

/*
 * Adapts a Kotlin one-argument function so an integer code goes to
 * AccountViewModel.onEncryptionCheckFailed, and returns null.
 */
package signin;

import com.ai.guard.vicohome.viewmodel.AccountViewModel;

import kotlin.jvm.functions.Function1;

public final class AccountStateCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object code) {
        AccountViewModel.onEncryptionCheckFailed((Integer) code);
        return null;
    }
}

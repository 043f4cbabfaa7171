/*
 * Finishes a sign-in when a token string is delivered. It stores a state-1 login record for the
 * fixed user, remembers the account, reports SUCCESS to the view model, starts push and logs an
 * event. The user, view model and account are set at construction and reused by every accept call,
 * so the same user object is mutated each time a token arrives.
 */
package signin;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.modules.mine.account.AccountResultData;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.notification.PushInitializer;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;

import java.util.HashMap;
import java.util.function.Consumer;

public final class SignInSuccessHandler implements Consumer {
    public final AccountViewModel viewModel;
    public final UserBean user;
    public final String account;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // A non-String argument fails this cast with ClassCastException before anything is stored.
        String token = (String) obj;
        LoginInfoBean bean = new LoginInfoBean();
        bean.setState(1);
        // Keep the user's existing token unless a new one was delivered
        if (token != null) {
            user.getToken().setToken(token);
        }
        bean.setUser(user);
        AccountManager.getInstance().updateInfo(bean);
        NodePreferences.getInstance(viewModel.getApplication()).setAccount(account);
        MutableLiveData<AccountResultData> resultLiveData = viewModel.loginResult;
        AccountViewModel.State state = AccountViewModel.State.SUCCESS;
        // LiveData.setValue must run on the main thread; code 0 with an empty message signals a
        // plain success.
        resultLiveData.setValue(new AccountResultData(state, 0, ""));
        PushInitializer.startPush(AppContextHolder.getInstance().getmContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_device_id", AppContextHolder.getInstance().getUserDeviceId());
        map.put("user_device_name", AppContextHolder.getInstance().getUserDeviceName());
        TrackingHelper.INSTANCE.trackCustom("sign_in_success", map);
    }

    public SignInSuccessHandler(UserBean userBean, AccountViewModel accountViewModel, String account) {
        this.viewModel = accountViewModel;
        this.user = userBean;
        this.account = account;
    }
}

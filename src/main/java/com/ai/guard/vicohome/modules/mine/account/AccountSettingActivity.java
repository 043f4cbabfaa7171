/*
 * Shows the account settings screen and routes each row tap to its flow: logout confirmation,
 * password and nickname screens, phone or email binding, and account deletion. The user is read
 * from AccountManager while logged in and re-read in onResume, which also fills the rows or
 * redirects to login when there is no session. Phone rows appear only in the China build, and
 * email editing is disabled in other builds. Logout runs as a single cancellable request held in
 * logOutSubscription and released in onDestroy.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.a4x.payment.activity.AiBotHomeWebViewActivity;
import com.a4x.payment.activity.AiBotWebViewActivity;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.addxsettings.ui.fragment.ActionClickListener;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;

import app.push.task.PushFacade;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSettingActivity extends BaseToolBarActivity implements View.OnClickListener {
  /**
   * Request code given to AccountSettingCallback for the phone sheet; the email sheet uses 1.
   */
  public static final int DEFAULT_CODE = 0;

  private boolean isChinaApp;
  private TextView logOutButton;

  private CommonSettingItemView nickNameItem;
  private CommonSettingItemView changePasswordItem;
  private CommonSettingItemView deleteAccountItem;
  private CommonSettingItemView emailItem;
  private CommonSettingItemView phoneNumberItem;

  private View emailBindView;
  private View phoneNumberContainer;
  private View phoneBindView;

  /**
   * Stays null while logged out, so the click handlers check it before reading the phone or email.
   */
  private UserBean user;
  /**
   * The logout request in flight, if any; it is replaced on each logout and unsubscribed in
   * onDestroy.
   */
  private Subscription logOutSubscription;

  @Override protected final void setupStatusBar(Bundle savedInstanceState) {
    super.setupStatusBar(savedInstanceState);
    if (AccountManager.getInstance().isLogin()) {
      user = AccountManager.getInstance().getUser();
    }
  }

  @Override protected final int getLayoutId2() {
    return R.layout.activity_account_setting;
  }

  /**
   * Looks up the views and applies the build split: outside the China app the phone row is hidden,
   * and both email views are disabled with the arrow removed.
   */
  @Override protected final void initData() {
    isChinaApp = AppUtils.isChinaApp();
    logOutButton = findViewById(R.id.tv_log_out);

    phoneNumberContainer = findViewById(R.id.phone_number_item);
    phoneNumberContainer.setVisibility(isChinaApp ? View.VISIBLE : View.GONE);

    emailItem = findViewById(R.id.rl_email);
    emailBindView = findViewById(R.id.email_bind);
    phoneNumberItem = findViewById(R.id.rl_phone_number);
    phoneBindView = findViewById(R.id.phone_number_bind);
    changePasswordItem = findViewById(R.id.rl_change_password);
    nickNameItem = findViewById(R.id.rl_nick_name);
    deleteAccountItem = findViewById(R.id.rl_delete_account);
    if (!isChinaApp) {
      emailBindView.setEnabled(false);
      emailItem.setEnabled(false);
      emailItem.setArrowVisible(View.GONE);
    }
  }

  /**
   * Wires every tappable view to onClick, so it needs the views found in initData to be non-null.
   */
  @Override protected final void onPrepare() {
    emailBindView.setOnClickListener(this);
    emailItem.setOnClickListener(this);
    phoneBindView.setOnClickListener(this);
    phoneNumberItem.setOnClickListener(this);
    logOutButton.setOnClickListener(this);
    nickNameItem.setOnClickListener(this);
    changePasswordItem.setOnClickListener(this);
    deleteAccountItem.setOnClickListener(this);
  }

  @Override public String getToolBarTitle() {
    return getString(R.string.account_settings);
  }

  @Override public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.tv_log_out) {
      //退出登录清除聊天缓存
      try {
        // Any exception from clearing is ignored, so the confirmation dialog is still shown.
        AiBotWebViewActivity.clearChatConversations();
        AiBotHomeWebViewActivity.clearChatConversations();
      } catch (Exception e){

      }
      CommonCornerDialog dialog = new CommonCornerDialog(this);
      dialog.setMessage(R.string.logout_des);
      dialog.setLeftText(R.string.cancel);
      dialog.setRightText(R.string.logout);
      if (!AppFuntionHelper.isKIWIBIT()) {
        // The logout text gets a custom colour in every variant except KIWIBIT.
        dialog.setRightTextColor(0xFFE34646);
      }
      // Confirmation is delegated to ActionClickListener, which receives this activity and the
      // dialog.
      dialog.setRightClickListener(new ActionClickListener(9, this, dialog));
      dialog.show();
      return;
    }
    if (i == R.id.rl_change_password) {
      jumpToActivity(ChangePasswordActivity.class);
      return;
    }
    if (i == R.id.rl_nick_name) {
      jumpToActivity(RenameNickNameActivity.class);
      return;
    }
    // With a phone bound, a one-item bottom sheet offers to change it. Without one, the password
    // check starts with true as its first flag, where the email branch passes false.
    if (i == R.id.phone_number_bind || i == R.id.rl_phone_number) {
      if (user != null && !TextUtils.isEmpty(user.phone)) {
        new CommonBottomDialog.Builder(this).displayedValues(
            new String[] { getString(R.string.change_phone) })
            .itemClick(new AccountSettingCallback(this, DEFAULT_CODE))
            .show(v);
      } else {
        VerificationPwdActivity.launcher.start(this, true, false);
      }
      return;
    }
    if (i == R.id.email_bind || i == R.id.rl_email) {
      if (user != null && !TextUtils.isEmpty(user.getEmail())) {
        new CommonBottomDialog.Builder(this).displayedValues(
            new String[] { getString(R.string.change_email) })
            .itemClick(new AccountSettingCallback(this, 1))
            .show(v);
      } else {
        VerificationPwdActivity.launcher.start(this, false, false);
      }
      return;
    }
    if (i == R.id.rl_delete_account) {
      startActivity(new Intent(this, DeleteAccountPwdActivity.class));
    }
  }

  /**
   * Stops a pending logout so its callback no longer runs against this destroyed activity.
   */
  @Override protected final void onDestroy() {
    super.onDestroy();
    if (logOutSubscription != null) {
      logOutSubscription.unsubscribe();
    }
  }

  /**
   * Re-reads the user each time the screen returns, so changes made on the screens it opened show
   * up here.
   */
  @Override protected final void onResume() {
    super.onResume();
    if (AccountManager.getInstance().isLogin()) {
      user = AccountManager.getInstance().getUser();
      nickNameItem.setDescText(user.getName());
      // An empty email clears the description and shows the bind view; a present email hides the
      // bind view.
      if (!TextUtils.isEmpty(user.getEmail())) {
        emailItem.setDescText(user.getEmail());
        emailBindView.setVisibility(View.GONE);
      } else {
        emailItem.setDescText("");
        emailBindView.setVisibility(View.VISIBLE);
      }

      if (user != null && !TextUtils.isEmpty(user.phone)) {
        phoneNumberItem.setDescText(user.phone);
        phoneBindView.setVisibility(View.GONE);
      } else {
        phoneNumberItem.setDescText("");
        phoneBindView.setVisibility(View.VISIBLE);
      }
    } else {
      // Without a session, the screen sends the user to LoginAndRegisterActivity instead of
      // filling the rows.
      jumpToActivity(LoginAndRegisterActivity.class);
    }
  }

  /**
   * Starts logout: shows a non-cancelable loading dialog, unregisters push on the device before
   * calling the server, and subscribes LogoutCallback with both dialogs to handle the reply.
   */
  public void unRegisterPushService(CommonCornerDialog dialog) {
    LoadingDialog loadingDialog = new LoadingDialog(getContext());
    loadingDialog.setCancelable(false);
    PushFacade.unRegisterPush(getContext());
    loadingDialog.show();
    Observable<BaseResponse> observable = ApiClient.getInstance().logOut();
    // Unsubscribing any previous request first keeps at most one logout in flight.
    if (logOutSubscription != null) {
      logOutSubscription.unsubscribe();
    }
    logOutSubscription = observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LogoutCallback(this, loadingDialog, dialog));
  }
}

package com.ai.guard.vicohome.modules.mine.account

import DeviceTypeConstants
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.settings.AppPreferences
import app.zendesk.ChatNavigator
import app.zendesk.ZendeskRequestManager
import com.a4x.payment.activity.VipManagerAcitity
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxavlinkage.ui.LinkageActivity
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxsettings.ui.AiBotActivity
import com.ai.guard.vicohome.DialogManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.TipCacheManager
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.addDevice.LocationManagerActivity
import com.ai.guard.vicohome.modules.mine.AppearanceActivity
import com.ai.guard.vicohome.modules.mine.about.AboutActivity
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.feedbackcore.FeedbackCore
import com.ai.feedbackui.ui.FeedbackHistoryActivity
import com.ai.feedbackui.ui.SelectionQuestionActivity
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.blankj.rxbus.RxBus
import zendesk.support.Request

/**
 * The Mine tab (11111003 in HomeActivity): account header, VIP cards, Smart Push Plus card and the
 * settings list that the theme's DeviceSettingsHolder draws. Taps on the list arrive by code.
 */
class MineFragment : BaseFragment(), DeviceTypeConstants.DeviceSettingsHolder.ItemClickListener {

    /** The log tag that the Flutter receivers of this page write under. */
    @JvmField
    val tag: String = "MineFragment"

    val viewHolder: DeviceTypeConstants.DeviceSettingsHolder by lazy {
        DeviceTypeConstants.DeviceSettingsHolder.create()
    }

    lateinit var appConfigViewModel: AppConfigViewModel

    override fun getLayoutId(): Int = viewHolder.getLayoutId()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewHolder.onCreate(requireContext(), view, AppContextHolder.getInstance().getmTenantId() ?: "")
        viewHolder.setOnItemClickListener(this)
        // the appearance row (light, dark or the system's) goes after the locations row
        viewHolder.addSettingItem(getString(R.string.b_appearance), R.drawable.ic_mine_appearance, 1040, true,
            ColorDrawable(0), false)
        // linking a voice assistant is offered once the account has a linked platform (HomeActivity asks)
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<String>() {
            override fun onEvent(event: String?) {
                if (event == "EVENT_AVLINKAGE_SHOW") viewHolder.setShowAlexaItem(true)
            }
        })
        appConfigViewModel = ViewModelUtils.get(AppConfigViewModel::class.java, this)
        appConfigViewModel.showSmartPushPlusCard.observe(viewLifecycleOwner, Observer { show ->
            viewHolder.updateSmartPushPlus(show == true) { openSmartPushPlusInfo() }
            viewHolder.updateSmartPushPlusRedTip(shouldShowSmartPushPlusTip())
            refreshMineTabTip()
        })
    }

    override fun onResume() {
        super.onResume()
        if (!::appConfigViewModel.isInitialized) return
        val user = AccountManager.getInstance().user
        if (user != null) {
            val account = if (!user.email.isNullOrEmpty()) user.email else user.phone ?: ""
            viewHolder.setUserInfo(user.name ?: "", account)
        }
        viewHolder.setShowAlexaItem(AppPreferences.getInstance(context).appLinkageShow)
        viewHolder.setFAQRedPoint(if (TipCacheManager.getFeedbackTipCache()) View.VISIBLE else View.GONE)
        checkFeedbackReplies()
        appConfigViewModel.queryExtension("smartAlertsPro")
        appConfigViewModel.queryStatusMark("smartAlertsProClick", "smartAlertsProClickRedDot")
        refreshMineTabTip()
    }

    /** The user's tickets: a reply that the user has not seen yet puts the red point on the feedback row. */
    private fun checkFeedbackReplies() {
        FeedbackCore.getInstance().getFeedbackList(object : ResultCallback3<List<Request>> {
            override fun onSuccess(code: Int, msg: String?, data: List<Request>?) {
                ZendeskRequestManager.getInstance().saveRequests(data)
                TipCacheManager.settFeedbackTipCache(ZendeskRequestManager.getInstance().hasNewReply(data ?: emptyList()))
                if (!isAdded) return
                viewHolder.setFAQRedPoint(if (TipCacheManager.getFeedbackTipCache()) View.VISIBLE else View.GONE)
                refreshMineTabTip()
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.d(tag, "feedback list failed: $code")
            }
        })
    }

    override fun onDestroyView() {
        RxBus.getDefault().unregister(this)
        viewHolder.onDestroy()
        super.onDestroyView()
    }

    /** The Smart Push Plus red dot shows until the user has opened its page once. */
    fun shouldShowSmartPushPlusTip(): Boolean = TipCacheManager.instance.smartPushPlusTipCache

    /** The Mine tab's red point: a new app version, unread feedback or the Smart Push Plus tip. */
    fun refreshMineTabTip() {
        val show = shouldShowSmartPushPlusTip() || TipCacheManager.getAppUpdateTipCache() ||
            TipCacheManager.getFeedbackTipCache()
        (activity as? HomeActivity)?.setMineRedViible(if (show) View.VISIBLE else View.GONE)
    }

    private fun openSmartPushPlusInfo() {
        GlobalSwap.openFlutterPage("flutter_smart_push_plus_info_page", Pair("jumpSource", "my_page"))
            .addListenerAutoRemove("smartPushPlusEvents", MineEventReceiver(this))
    }

    override fun onClickListener(view: View, code: Int) {
        val context = context ?: return
        val target: Class<*>? = when (code) {
            1001, 1002 -> DeviceManagerActivity::class.java
            1003 -> LanguageSettingActivity::class.java
            1004 -> LocationManagerActivity::class.java
            1007 -> AboutActivity::class.java
            1008 -> AccountSettingActivity::class.java
            1011 -> LinkageActivity::class.java
            1019 -> AiBotActivity::class.java
            1040 -> AppearanceActivity::class.java
            else -> null
        }
        when {
            target != null -> startActivity(Intent(context, target))
            code == 1009 || code == 1013 || code == 1016 || code == 1017 -> onPayButtonClick(this, view)
            code == 2014 -> GlobalSwap.openFlutterPage("flutter_ai_bot")
            // the tickets sent so far, or a new one when there are none
            code == 1056 -> if (ZendeskRequestManager.getInstance().hasRequestHistory()) {
                FeedbackHistoryActivity.toFeedbackHistoryActivity(context, false)
            } else {
                SelectionQuestionActivity.toSelectionQuestionActivity(context)
            }
            code == 1006 -> ChatNavigator.getInstance().showHelpCenter(requireActivity(), object : ResultCallback3<String> {
                override fun onSuccess(code: Int, msg: String, data: String?) {
                }

                override fun onError(code: Int, msg: String?) {
                    ToastUtils.showShort(R.string.network_error)
                }
            })
            else -> LogUtils.d(tag, "mine item not handled: $code")
        }
    }

    companion object {
        /**
         * The free-licence offer from the reminder query: the claim page opens when the popup
         * order lets it; without an offer the FREE_LICENSE turn is given up to the next popup.
         */
        @JvmStatic
        fun onFreeLicenseReminder(fragment: MineFragment, data: ShouldReminderResponse.ShouldReminderData) {
            if (data.shouldReminder == true && fragment.isAdded) {
                DialogManager.listenerDialogOrRunIfCanShow(
                    DialogManager.DialogType.FREE_LICENSE,
                    MineFragmentFlutterOpener(fragment)
                )
            } else {
                DialogManager.reportDialogDealed(DialogManager.DialogType.FREE_LICENSE)
            }
        }

        /** The prepare dialog was confirmed: open the free-licence claim page. */
        @JvmStatic
        fun onPrepareDialogConfirm(fragment: MineFragment) {
            if (fragment.isAdded) MineFragmentFlutterOpener(fragment).run()
        }

        /** The prepare dialog was dismissed: the next popup may show. */
        @JvmStatic
        fun onPrepareDialogDismiss(fragment: MineFragment) {
            DialogManager.reportDialogDealed(DialogManager.DialogType.FREE_LICENSE)
        }

        /** A VIP card's buy/renew button opens the subscription page. */
        @JvmStatic
        fun onPayButtonClick(fragment: MineFragment, view: View) {
            val context = fragment.context ?: return
            VipManagerAcitity.start(context, 0, "my_page")
        }
    }
}

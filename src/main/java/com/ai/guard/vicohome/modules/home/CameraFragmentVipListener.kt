/*
 * Rebuilds the home pay-failure banners whenever VIP data changes. It first empties the pay
 * container, then checks the tier map under key "0" for the cloud service and key "1" for the 4G
 * service. For each key, it decodes the subscription state, records an ACTIVE state in
 * preferences, and builds a pay-fail view for a grace or hold state when preferences allow. Both
 * blocks follow the same rules and differ only in key and product type.
 */
package com.ai.guard.vicohome.modules.home

import app.settings.AppPreferences
import android.view.ViewGroup
import com.a4x.paymentcore.model.SubscriptionState
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.AccountVipManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.weiget.view.SubscriptionFailedView

class CameraFragmentVipListener(private val fragment: CameraFragment) : AccountVipManager.VipChangeListener {
    override fun onChange(data: UserVipResponse.VipInfo) {
        // Clearing first keeps repeated onChange calls from stacking old views. If the fragment
        // has no view, nothing is cleared.
        val payContainer = fragment.view?.findViewById<ViewGroup>(R.id.pay_container)
        payContainer?.let {
            it.removeAllViews()
        }

        // Nothing is rebuilt while the fragment is detached from its activity.
        fragment.activity?.let {
            if (data.tierDeviceInfoMap.containsKey("0")) {
                val tierNameKey = data.tierDeviceInfoMap["0"]
                // A missing entry or state reaches fromJson as an empty string.
                val state = SubscriptionState.fromJson(tierNameKey?.subscriptionState.orEmpty())
                val isInGraces = listOf(
                    SubscriptionState.IN_GRACE_PERIOD,
                    SubscriptionState.IN_GRACE_PERIOD_AFTER_PAUSE
                ).contains(state)
                val isOnHolds = listOf(
                    SubscriptionState.ON_HOLD,
                    SubscriptionState.ON_HOLD_AFTER_PAUSE
                ).contains(state)
                // An ACTIVE state writes putPayHoldPeriod(true) for the cloud product type.
                if (state == SubscriptionState.ACTIVE) {
                    AppPreferences.getInstance(fragment.activity)
                        .putPayHoldPeriod(true,
                            SubscriptionFailedView.ProductType.SERVICE_CLOUD.toString())
                }

                // The grace and hold lists share no state, so at most one pay-fail view is built
                // per tier on each call.
                if (AppPreferences.getInstance(fragment.activity).shouldShowGracePeriod(SubscriptionFailedView.ProductType.SERVICE_CLOUD.toString()) && isInGraces) {
                    // A missing tier name key is passed on as an empty string.
                    fragment.buildPayFailView(
                        tierNameKey?.tierNameKey ?: "",
                        SubscriptionFailedView.ProductType.SERVICE_CLOUD)
                }

                if (AppPreferences.getInstance(fragment.activity).shouldShowHoldPeriod(SubscriptionFailedView.ProductType.SERVICE_CLOUD.toString()) && isOnHolds) {

                    fragment.buildPayFailView(
                        tierNameKey?.tierNameKey ?: "",
                        SubscriptionFailedView.ProductType.SERVICE_CLOUD)
                }
            }
            // Key "1" follows the same rules as key "0", but for SERVICE_4G.
            if (data.tierDeviceInfoMap.containsKey("1")) {
                val tierNameKey = data.tierDeviceInfoMap["1"]
                val state = SubscriptionState.fromJson(tierNameKey?.subscriptionState.orEmpty())
                val isInGraces = listOf(
                    SubscriptionState.IN_GRACE_PERIOD,
                    SubscriptionState.IN_GRACE_PERIOD_AFTER_PAUSE
                ).contains(state)
                val isOnHolds = listOf(
                    SubscriptionState.ON_HOLD,
                    SubscriptionState.ON_HOLD_AFTER_PAUSE
                ).contains(state)
                // An ACTIVE state writes putPayHoldPeriod(true) for the 4G product type.
                if (state == SubscriptionState.ACTIVE) {
                    AppPreferences.getInstance(fragment.activity)
                        .putPayHoldPeriod(true,
                            SubscriptionFailedView.ProductType.SERVICE_4G.toString())
                }
                if (AppPreferences.getInstance(fragment.activity).shouldShowGracePeriod(SubscriptionFailedView.ProductType.SERVICE_4G.toString()) && isInGraces) {
                    fragment.buildPayFailView(
                        tierNameKey?.tierNameKey ?: "",
                        SubscriptionFailedView.ProductType.SERVICE_4G)
                }

                if (AppPreferences.getInstance(fragment.activity).shouldShowHoldPeriod(SubscriptionFailedView.ProductType.SERVICE_4G.toString()) && isOnHolds) {
                    fragment.buildPayFailView(
                        tierNameKey?.tierNameKey ?: "",
                        SubscriptionFailedView.ProductType.SERVICE_4G)
                }
            }
        }
    }

}

/*
 * Answers per-build feature questions from the tenant id and the third-party flag held by
 * AppContextHolder, plus fixed values. Most checks compare tenantId() with a string literal, so
 * every call reads the holder again. A few checks combine tenants or wrap another check. The two
 * enums describe device bind types and bind ways. The matching support lookups return a
 * single-option constant only when its string field equals "null".
 */
package com.ai.addxbase.util

import android.annotation.SuppressLint
import com.ai.addxbase.AppContextHolder

class AppFuntionHelper {


    @SuppressLint("WrongConstant")
    companion object {

        /**
         * Every tenant check below goes through this getter except isCustomAppExcludeDzees, which
         * reads the same holder value directly.
         */
        fun tenantId(): String {
           return AppContextHolder.getInstance().getmTenantId()
        }

        @JvmStatic
        fun isMONKEY(): Boolean {
           return tenantId() == "monkeyvision"
        }

        @JvmStatic
        fun isKIWIBIT(): Boolean {
            return tenantId() == "kiwibit"
        }

        fun isHomeGuard(): Boolean {
            return tenantId() == "homeguardsmart"
        }

        fun isDzeesHome(): Boolean {
            return tenantId() == "dzeesHome"
        }

        @JvmStatic
        fun isAskariApp(): Boolean {
            return "askari" == tenantId()
        }

        fun isMoMoPay(): Boolean {
            // MoMo pay is tied to the askari tenant, so this is true exactly when isAskariApp is
            // true.
            return isAskariApp()
        }

        @JvmStatic
        fun isChinaPush(): Boolean {
            return false
        }

        fun getExplorePageInfo(): Pair<Int, String>? {
            val exploreHtml = "https://www.homecam.example/"
            val index = "3"
            // With the fixed values here, the string is non-empty and index "3" parses to 3, which
            // passes the 0..3 range check, so the pair (3, page address) is returned. An index
            // outside 0..3 makes require throw IllegalArgumentException, and a non-numeric index
            // makes toInt throw NumberFormatException.
            if (exploreHtml.isNotEmpty()) {
                val pageIndex = index.toInt()
                require(!(pageIndex > 3 || pageIndex < 0)) {
                    "project_properties.json explorePage.exploreIndex must >=3 and <=0)"
                }
                return Pair(pageIndex, exploreHtml)
            }
            return null
        }

        fun getFeedbackEmail(): String {
            return ""
        }

        @JvmStatic
        fun isItron(): Boolean {
            return "itroncam" == tenantId()
        }

        @JvmStatic
        fun isShenMou(): Boolean {
            return "shenmou" == tenantId()
        }

        @JvmStatic
        fun isChinaPay(): Boolean {
            // Uses the same tenant condition as shouldShowNotificationPush: true for shenmou or
            // guard.
            return isShenMou() || "guard" == tenantId()
        }

        @JvmStatic
        fun shouldShowNotificationPush(): Boolean {
            return isShenMou() || "guard" == tenantId()
        }
        @JvmStatic
        fun shouldShowChat(): Boolean {
            // True for the dzeesHome, guard or vicoo tenants.
            return isDzeesHome() || "guard" == tenantId()  || "vicoo" == tenantId()
        }
        @JvmStatic
        fun isProvisionhome(): Boolean {
            return "provisionhome" == tenantId()
        }

        @JvmStatic
        fun supportWeChatPay(): Boolean {
            return false
        }

        @JvmStatic
        fun supportAliPay(): Boolean {
            return false
        }

        fun supportDeviceBindType(): SupportBindDeviceType {
            // bindType is a var, so a constant matches only if its field has been set to the
            // string "null". Battery is checked before plugin, and TYPE_ALL is returned when
            // neither matches.
            if ("null" == SupportBindDeviceType.TYPE_BATTERY.bindType) return SupportBindDeviceType.TYPE_BATTERY
            if ("null" == SupportBindDeviceType.TYPE_PLUGIN.bindType) return SupportBindDeviceType.TYPE_PLUGIN
            return SupportBindDeviceType.TYPE_ALL
        }

        @JvmStatic
        fun supportBindDeviceUpdate(): Boolean {
            // This and shouldShowVipInfo both negate the same third-party flag that isUseingInSDK
            // reports, so they are off when that flag is set.
            return !AppContextHolder.getInstance().getmIsThrid()
        }

        @JvmStatic
        fun shouldShowVipInfo(): Boolean {
            return !AppContextHolder.getInstance().getmIsThrid()
        }

        fun userVipInfosMode1(): Boolean {
            return false
        }

        /** Plans may cover all of the user's cameras; fixed for this build like the switches above. */
        fun isSupportSettingAll(): Boolean {
            return true
        }

        /** The payment guide shows its product choice in the bottom area; fixed for this build. */
        fun paymentFreeBottomUiOn(): Boolean {
            return true
        }

        fun useProductInfos(): Int? {
            // Returns null for the monkeyvision and homeguardsmart tenants and 1 for every other
            // tenant.
            if (isMONKEY() || isHomeGuard())  {
                return null
            } else {
                return 1
            }
        }

        @JvmStatic
        fun IsVicohome(): Boolean {
            return "vicoo" == tenantId()
        }

        @JvmStatic
        fun supportAlexa(): Boolean {
           return IsVicohome()
        }

        fun isAPPMonkey(): Boolean {
           return "monkeyvision" == tenantId()
        }

        fun supportDayNightMode(): Boolean {
           return isKIWIBIT()
        }

        @JvmStatic
        fun supportMinePageFAQ(): Boolean {
           return true
        }

        @JvmStatic
        fun supportMinePageFeedback(): Boolean {
            return true
        }

        @JvmStatic
        fun isUniarLift(): Boolean {
            return  "uniarchlife"  == tenantId()
        }

        fun supportAPConnect(): Boolean {
           return  "guard"  == tenantId()
        }

        @JvmStatic
        fun isUseingInSDK(): Boolean {
           // Falls back to false if the holder reports null for the third-party flag.
           return AppContextHolder.getInstance().getmIsThrid() ?: false
        }

        fun supportBindWay(): SupportBindWay {
            // Follows the same "null" match rule as supportDeviceBindType, with wifi checked
            // before cable.
            if ("null" == SupportBindWay.BIND_WIFI.bindWay) return SupportBindWay.BIND_WIFI
            if ("null" == SupportBindWay.BIND_CABLE.bindWay) return SupportBindWay.BIND_CABLE
            return SupportBindWay.BIND_ALL
        }

        @JvmStatic
        fun isCustomAppExcludeDzees(): Boolean {
            // True for any tenant other than guard, vicoo and dzeesHome.
            return AppContextHolder.getInstance().getmTenantId().let {
                it != "guard" && it != "vicoo" && it != "dzeesHome"
            }
        }


    }

    /**
     * bindWay and bindType are var properties, so the strings on these shared constants can be
     * reassigned at runtime, and the support lookups above read their current values.
     */
    enum class SupportBindWay(var bindWay: String) {
        BIND_WIFI("bind_way_wifi"),//只支持wifi配网
        BIND_CABLE("bind_way_cable"),  //只支持网线配网
        BIND_ALL("bind_all")  //支持所有方式
    }

    enum class SupportBindDeviceType(var bindType: String) {
        TYPE_BATTERY("type_battery"),//只支持电池类型
        TYPE_PLUGIN("type_plugin"),  //只支持插电类型
        TYPE_ALL("type_all")  //支持所有类型
    }

}

/*
 * Holds the fields of a purchase request for Gson, which writes each under its given JSON key;
 * payType has no key, so Gson uses its property name.
 */
package pay.params

import com.pay.paymentcore.R
import com.ai.addxbase.AccountManager
import com.ai.addxbase.BaseCoreSwap
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Default arguments run on each construction, so userId comes from the account signed in when the
 * object is built; when omitted, periodNumberOfUnits is 1 and most numeric fields are 0.
 */
data class PayParams(
    @JsonKey("userId") var userId: Int? = AccountManager.getInstance().userId,
    @JsonKey("productId") var productId: String? = null,
    @JsonKey("productName") var productName: String? = null,
    @JsonKey("tierServiceType") var tierServiceType: Int? = 0,
    @JsonKey("serviceName") var serviceName: String? = BaseCoreSwap.resConfig(R.string.vip_awareness_title).configAppName(),
    @JsonKey("commodityPrice") var commodityPrice: String? = null,
    @JsonKey("localizedPrice") var localizedPrice: String? = null,
    @JsonKey("currency") var currency: String? = null,
    @JsonKey("snList") var snList: List<String>? = null,
    @JsonKey("freeTrial") var freeTrial: Boolean? = false,//是否有免费试用
    @JsonKey("freeTrialDay") var freeTrialDay: Int? = 0,//免费试用时间
    @JsonKey("periodUnit") var periodUnit: Int? = 0,
    @JsonKey("periodNumberOfUnits") var periodNumberOfUnits: Int? = 1,
    var payType: Int? = 0,
)

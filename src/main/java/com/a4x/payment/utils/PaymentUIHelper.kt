/*
 * Builds and updates the views of a subscription purchase screen: it resolves resource ids for
 * feature pages from key-based names, turns ProductList prices into yearly and monthly option
 * rows, renders free-versus-VIP comparison rows, and shows purchase dialogs and trial notes.
 * Colors parsed by findColorConfigs reach setProductOnUI and setProductItemInfo as themeColors.
 * Only Int entries under "themeColor" and "labelColor" tint the rows there. setProductOnUI stores
 * the yearly saving percent on the yearly ProductList before building rows, because the yearly row
 * reads it back. Each product row keeps its ProductList as the view tag, so a caller can recover
 * the product from a selected row.
 */
package com.a4x.payment.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.a4x.payment.R
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.model.response.CopywriteDiff
import com.a4x.paymentcore.model.response.DiffBean
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.response.CreativeResponse
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.google.android.material.checkbox.MaterialCheckBox
import com.kanyun.kace.dzees_1765941990_0O0oO000
import ui.BackgroundColorHelper.changeBackgroundColor
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 支付UI工具类
 * 提供支付页面的UI构建和更新功能
 */
class PaymentUIHelper {

    /**
     * All helpers live in the companion object, so callers use them as PaymentUIHelper members
     * without an instance. No state is kept between calls.
     */
    companion object {
        /**
         * 获取页面信息资源ID
         */
        fun getPageInfo(context: Context, key: String): PageInfo? {
            // The image id comes from a mipmap named vip_<key>_img. An empty key, or an exception
            // from the lookup, leaves it null, and any null among image, title and description
            // makes the whole result null. For example, key "cloud_storage" looks up
            // vip_cloud_storage_img, vip_cloud_storage_title (or the 60-day title under V4 pay)
            // and vip_cloud_storage_descr.
            var image: Int?
            image = if (key.isEmpty()) null else try {
                context.resources.getIdentifier(
                    "vip_$key" + "_img",
                    "mipmap",
                    context.packageName
                )
            } catch (exception: Exception) {
                null
            }
            val title = getTitleResId(context, key)
            val content = getDescrResId(context, key)
            // PageInfo's constructor order is image, content, title, so the description id goes
            // second and the title id third.
            return if (image == null || title == null || content == null) null else PageInfo(
                image,
                content,
                title
            )
        }

        /**
         * Works like getPageInfo except that the image name uses the awareness_ prefix. Title and
         * description still come from the vip_-prefixed strings through the shared helpers.
         */
        fun getAwarenessPageInfo(context: Context, key: String): PageInfo? {
            var image: Int?
            image = if (key.isEmpty()) null else try {
                // This local shadows the parameter only inside the try block. The title and
                // description lookups below still receive the original key.
                val key = "awareness_$key" + "_img"
                context.resources.getIdentifier(
                    key,
                    "mipmap",
                    context.packageName
                )
            } catch (exception: Exception) {
                null
            }
            val title = getTitleResId(context, key)
            val content = getDescrResId(context, key)
            return if (image == null || title == null || content == null) null else PageInfo(
                image,
                content,
                title
            )
        }

        /**
         * Resolves a string id named vip_<key>_title, except that with V4 pay active the
         * cloud_storage key maps to the fixed vip_cloud_storage_60_day_title string.
         */
        private fun getTitleResId(context: Context, key: String): Int? {
            var title: Int?
            title = if (key.isEmpty()) null else try {
                val titleKey: String
                // The V4 check is made on every call, so the chosen title follows PayManager's
                // state at the time of the lookup.
                if (PayManager.get().isV4Pay() && key == "cloud_storage") {
                    titleKey = "vip_cloud_storage_60_day_title"
                } else {
                    titleKey = "vip_$key" + "_title"
                }
                context.resources.getIdentifier(
                    titleKey,
                    "string",
                    context.packageName
                )
            } catch (exception: Exception) {
                null
            }
            return title
        }

        /**
         * Resolves the string id named vip_<key>_descr. An empty key, or an exception from the
         * lookup, gives null.
         */
        private fun getDescrResId(context: Context, key: String): Int? {
            var content: Int?
            content = if (key.isEmpty()) null else try {
                context.resources.getIdentifier(
                    "vip_$key" + "_descr",
                    "string",
                    context.packageName
                )
            } catch (exception: Exception) {
                null
            }
            return content
        }

        /** Opens the privacy policy page in the in-app web view. */
        fun openPrivacyPolicy(context: Context) {
            // The URL is read from AppUrlManager at call time, and the page title comes from the
            // privacy_policy string.
            WebViewActivity.start(context, AppUrlManager.getInstance().privacyPolicy, context.getString(R.string.privacy_policy))
        }

        /**
         * 获取字符串值
         */
        fun getTextByStringKey(context: Context, stringKey: String): String? {
            // 使用 StringValue 操作器获取本地化字符串
            return GlobalSwap.stringValue(stringKey, context)
        }

        /**
         * 推荐产品的按钮是否为订阅按钮
         */
        fun isSubscribed(recommendProduct: ShouldReminderResponse.RecommendProductDO?): Boolean =
            recommendProduct?.buttonFeatureGroup == "subscribe_btn"

        /**
         * 在UI上设置产品方案
         */
        fun setProductOnUI(
            activity: Context,
            container: CheckLinearLayoutContainer,
            year: ProductList,
            month: ProductList,
            defaultProductId: Int? = null,
            themeColors: Map<String, Any>? = null
        ) {
            // 计算年度节省百分比
            val yealyPrice = year.priceMicro!!
            // Both prices are forced non-null here, so a ProductList without priceMicro throws
            // before any view is added to the container.
            val monthlyPrice = month.priceMicro!!
            val savePercentOfMontly = calculateSavingsPercentage(yealyPrice, monthlyPrice)
            // The percent is stored on the yearly product so that setProductItemInfo can show the
            // save label. For example, a yearly price of 60,000,000 micros against a monthly price
            // of 10,000,000 gives 50.
            year.savePercentOfMontly = savePercentOfMontly

            // 添加月度产品选项
            val monthlyItemView = setProductItemInfo(
                activity,
                month,
                false,
                GlobalSwap.string(R.string.monthly_tab_title, activity),
                themeColors
            )

            // 添加年度产品选项
            val yearlyItemView = setProductItemInfo(
                activity,
                year,
                true,
                GlobalSwap.string(R.string.yealy_tab_title, activity),
                themeColors
            )

            // Yearly is added first, so it sits at index 0 and monthly at index 1. The
            // checkedIndex below relies on this indexing.
            container.addView(yearlyItemView)
            container.addView(monthlyItemView)
            // 设置默认选中项
            val checkedIndex = if (month.productId == defaultProductId) 1 else 0
            // The monthly row is chosen only when its productId equals defaultProductId. A null
            // default, or any other id, chooses the yearly row.
            container.check(checkedIndex)
        }

        /**
         * 计算年付相对按月付的节省百分比
         */
        fun calculateSavingsPercentage(
            yealyPriceMicro: Long,
            monthlyPriceMicro: Long,
            monthsInYear: Float? = 12f
        ): Int {
            // Compares the yearly price with monthsInYear monthly payments and returns the saving
            // as a rounded percent of that monthly total; a null monthsInYear falls back to 12.
            // For example, yearly 100,000,000 and monthly 10,000,000 give a total of 120,000,000,
            // a saving of 20,000,000, and 16.67 rounded to 17. A yearly price above the monthly
            // total gives a negative result.
            val yealyPrice = yealyPriceMicro.toDouble()
            val monthlyPrice = monthlyPriceMicro.toDouble()

            return try {
                val monthsInYear_local =  monthsInYear ?: 12f // 一年12个月
                val monthlyTotal = monthlyPrice * monthsInYear_local
                val saving = monthlyTotal - yealyPrice
                // With both prices zero the division yields NaN, on which roundToInt throws, so
                // the catch below returns 0. A zero monthly price with a positive yearly price
                // yields negative infinity, which roundToInt clamps to Int.MIN_VALUE without
                // throwing.
                val percentage = (saving / monthlyTotal * 100).roundToInt()

                percentage
            } catch (e: Exception) {
                0
            }
        }

        /**
         * 使用 StringValue 操作器生成文本项视图
         */
        fun generateItemView(
            activity: androidx.fragment.app.FragmentActivity,
            isMsg: Boolean,
            diffBean: DiffBean?,
            mCopywriteDiff: CopywriteDiff?,
            root: ViewGroup
        ): View {
            // In message mode the row shows localized title, free and VIP texts. Otherwise it
            // shows icons that mark whether each tier includes the feature.
            return if (isMsg) {
                // Both diffBean and its title are required here, and a null in either throws. A
                // missing value or vipValue only leaves that column's text empty.
                val titleText = GlobalSwap.stringValue(diffBean!!.title!!, activity)
                val freeTextTemplate = diffBean.value?.let { GlobalSwap.stringValue(it, activity) } ?: ""

                val defaultStorageDayCount = mCopywriteDiff?.storageDayCount?.toString() ?: "7"
                // The free template is filled with the storage day count from mCopywriteDiff, or
                // "7" when it is absent; for example, a template with one %s and storageDayCount
                // 14 reads with 14. A template without a placeholder comes back unchanged, since
                // String.format ignores extra arguments.
                val formattedFreeText = String.format(Locale.US, freeTextTemplate, defaultStorageDayCount)

                val vipValue = diffBean.vipValue?.let { vipTextTemplate ->
                    GlobalSwap.stringValue(vipTextTemplate, activity) ?: ""
                } ?: ""
                // The VIP template gets 60 days under V4 pay and 30 otherwise, whatever
                // mCopywriteDiff holds.
                val stoageDayCount = if (PayManager.get()
                        .isV4Pay()
                ) "60" else "30"
                val formattedVipText = String.format(Locale.US, vipValue, stoageDayCount)

                generateTextItemView(activity, titleText, formattedFreeText, formattedVipText, root)
            } else {
                val titleKey = diffBean?.title ?: ""
                // In icon mode value and vipValue act as flags. Only the exact string "true"
                // counts as included, and anything else, including null, shows the unselected
                // drawable.
                val hasFree = diffBean?.value == "true"
                val hasVip = diffBean?.vipValue == "true"
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_vip_contract, root, false).apply {
                        // 使用 StringValue 操作器处理标题文本
                        val localizedTitle = GlobalSwap.stringValue(titleKey, activity)
                        // The title key is localized through GlobalSwap.stringValue, as in message
                        // mode. An empty key is passed when diffBean or its title is null.
                        findViewById<TextView>(R.id.item_title)!!.text = localizedTitle
                        val freeIcon = findViewById<View>(R.id.item_free_icon)!!
                        // The free icon is always made visible, while the VIP icon keeps the
                        // visibility set in the layout and only gets its background here.
                        freeIcon.visibility = View.VISIBLE
                        freeIcon.background = ResourcesCompat.getDrawable(
                            activity.resources,
                            if (hasFree) R.drawable.bg_free_contract_select_free else R.drawable.bg_vip_contrack_unselect_free,
                            null
                        )
                        val vipIcon = findViewById<View>(R.id.item_vip_icon)!!
                        vipIcon.background = ResourcesCompat.getDrawable(
                            activity.resources,
                            if (hasVip) R.drawable.bg_gen_two_select_vip else R.drawable.bg_vip_contrack_unselect_free,
                            null
                        )
                        // Only this one feature key reveals the beta tag. Every other row leaves
                        // the tag as the layout defines it.
                        if ("nuisance_animal_alarm" == titleKey) {
                            val betaTag = findViewById<View>(R.id.beta_tag)!!
                            betaTag.visibility = View.VISIBLE
                        }
                    }
            }
        }

        /**
         * 生成文本项视图
         */
        fun generateTextItemView(
            activity: androidx.fragment.app.FragmentActivity,
            title: String,
            desc1: String,
            desc2: String,
            root: ViewGroup,
            fullWeight: Boolean = false
        ): View {
            // Inflating with root but with attachToRoot false gives the row layout params of
            // root's type without adding it to root, so the caller must add the row.
            return LayoutInflater.from(activity).inflate(R.layout.item_vip_contract, root, false)
                .apply {
                    // In full-weight mode the row is forced to full width and 65dp height,
                    // replacing the params generated from root.
                    if (fullWeight) {
                        setLayoutParams(
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                GlobalSwap.dp(65f)
                            )
                        )
                    }
                    findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_title)!!.apply {
                        text = title
                        if (fullWeight) {
                            // Auto-sizing between 10sp and 16sp in 1sp steps lets longer text
                            // shrink within the fixed-height row. The same setting is repeated for
                            // all three text views.
                            setAutoSizeTextTypeUniformWithConfiguration(
                                10, 16, 1, TypedValue.COMPLEX_UNIT_SP
                            )
                            typeface = Typeface.DEFAULT_BOLD
                        }
                    }
                    findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_free_title).apply {
                        visibility = View.VISIBLE
                        text = desc1
                        if (fullWeight) {
                            setAutoSizeTextTypeUniformWithConfiguration(
                                10, 16, 1, TypedValue.COMPLEX_UNIT_SP
                            )
                            typeface = Typeface.DEFAULT_BOLD
                        }
                    }
                    findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_vip_title).apply {
                        // The VIP column gets color_333333 unless AppFuntionHelper.isKIWIBIT() is
                        // true, in which case the layout's own color stays.
                        if (!AppFuntionHelper.isKIWIBIT()) {
                            setTextColor(activity.resources.getColor(R.color.color_333333))
                        }
                        visibility = View.VISIBLE
                        text = desc2
                        if (fullWeight) {
                            setAutoSizeTextTypeUniformWithConfiguration(
                                10, 16, 1, TypedValue.COMPLEX_UNIT_SP
                            )
                            typeface = Typeface.DEFAULT_BOLD
                        }
                    }
                }
        }

        /**
         * 设置产品项信息
         */
        fun setProductItemInfo(
            activity: Context,
            productList: ProductList,
            yealy: Boolean,
            titleText: String,
            themeColors: Map<String, Any>?
        ): View {
            // Logs the whole product as JSON on each call, before either branch builds its row.
            LogUtils.d("MyApp", "json===:" + JSON.toJSONString(productList))
            return if (yealy) {
                // The yearly row shows a per-month price derived from the full price. The cycle
                // length sets the divisor, and an unknown or null cycle counts as 12 months.
                val duration = productList.localBillingCycleDuration
                val billDuration =
                    if (duration != null && duration == ProductCycleDuration.Monthly.getCycleDuration()) {
                        1f
                    } else if (duration != null && duration == ProductCycleDuration.HalfYearly.getCycleDuration()) {
                        6f
                    } else if (duration != null && duration == ProductCycleDuration.Yearly.getCycleDuration()) {
                        12f
                    } else {
                        12f
                    }

                var totalPrice = ""

                // Any exception here is swallowed, which leaves totalPrice as an empty string for
                // the texts built below.
                try {
                    // 使用 BigDecimal 确保精确的财务计算
                    val priceMicroStr = (productList.priceMicro?.div(1000000F) ?: 0).toString()
                    totalPrice = productList.currency + BigDecimal(priceMicroStr)
                        .divide(
                            BigDecimal(billDuration.toString()),
                            2,
                            RoundingMode.HALF_UP
                        )

                } catch (e: Exception) {

                }

                //deviceNum == 1 每通道  == 0 all Cams
                val deviceNum = productList.deviceNum ?: productList.maxDeviceNum

                // deviceNum falls back to maxDeviceNum. A value of 1 picks the per-camera template
                // and 0 the all-cameras template; any other value, or null, appends the plain
                // per-month suffix to the price.
                val displayPerMonth = if (deviceNum != null && deviceNum == 1) {
                    // 按通道付费：每通道每月价格
                    GlobalSwap.resConfig(R.string.trial_per_cam_per_month).configWith(totalPrice)
                } else if (deviceNum != null && deviceNum == 0) {
                    // 所有设备：所有设备每月价格
                    GlobalSwap.resConfig(R.string.trial_all_cams_per_month).configWith(totalPrice)
                } else {
                    "$totalPrice${GlobalSwap.string(R.string.per_month, activity)}"
                }

                //每年价格
                val displayPerYear = productList.currency + (productList.currentPrice ?: "0")

                // The yearly row is inflated without a parent, so its layout params are set
                // explicitly to full width and wrapped height.
                val yealyItemView =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_payment_free_product_yealy, null).apply {
                            layoutParams = LinearLayoutCompat.LayoutParams(
                                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                            )
                            // Both styling calls do nothing unless themeColors holds an Int under
                            // "themeColor". A gradient Pair, or a missing entry, keeps the
                            // layout's own background and check box.
                            applyStateBackground(this, themeColors?.get("themeColor"))
                            val checkBox = findViewById<View>(R.id.mc_item_check)
                            applyCheckBoxStyle(
                                checkBox as MaterialCheckBox,
                                themeColors?.get("themeColor")
                            )

                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.tv_item_title,
                                TextView::class.java
                            ).text = titleText
                            // SpanUtils receives the full per-month text, the price string inside
                            // it and a 1.3 factor. The color follows onBackground when day-night
                            // mode is supported, and black_333 otherwise.
                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.tv_item_price,
                                TextView::class.java
                            ).let {
                                // 不同设备类型的展示
                                it.text = SpanUtils.getScaleColorSpannableText(
                                    displayPerMonth,
                                    totalPrice,
                                    1.3f,
                                    GlobalSwap.colorInt(
                                        if (AppFuntionHelper.supportDayNightMode()) {
                                            R.color.onBackground
                                        } else
                                            R.color.black_333
                                    )
                                )
                            }
                            // This line shows the full charged price. Per-camera products use the
                            // six-month template for half-yearly cycles and the yearly template
                            // otherwise, all-camera products use the yearly all-cams template, and
                            // other device counts get the price with a per-year suffix. Unlike the
                            // per-month line, its color is fixed at #333333.
                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.tv_item_yealy_price,
                                TextView::class.java
                            ).let {
                                // 年度价格也根据订阅类型显示不同描述
                                val yearlyPriceText = if (deviceNum != null && deviceNum == 1) {
                                    if (duration != null && duration == ProductCycleDuration.HalfYearly.getCycleDuration()) {
                                        // HalfYearly 每通道按6个月展示
                                        GlobalSwap.resConfig(R.string.pay_per_cam_per_6_months_descr)
                                            .configWith(displayPerYear)
                                    } else if (duration != null && duration == ProductCycleDuration.Yearly.getCycleDuration()) {
                                        // Yearly 每通道按年展示
                                        GlobalSwap.resConfig(R.string.pay_per_cam_per_year_descr)
                                            .configWith(displayPerYear)
                                    } else {
                                        // 默认按年展示
                                        GlobalSwap.resConfig(R.string.pay_per_cam_per_year_descr)
                                            .configWith(displayPerYear)
                                    }
                                } else if (deviceNum != null && deviceNum == 0) {
                                    // 所有设备按年展示所有设备
                                    GlobalSwap.resConfig(R.string.pay_all_cams_per_year_descr)
                                        .configWith(displayPerYear)
                                } else {
                                    // 默认按年展示
                                    "$displayPerYear${GlobalSwap.string(R.string.per_year, activity)}"
                                }

                                it.text =
                                    SpanUtils.getScaleColorSpannableText(
                                        yearlyPriceText,
                                        displayPerYear,
                                        1.3f,
                                        Color.parseColor("#333333")
                                    )
                            }

                            // The save label is shown only for a positive percent; for example, 17
                            // fills the save_discount template with "17%". Null, zero and negative
                            // values leave the label as the layout defines it. labelColor from
                            // themeColors goes to changeBackgroundColor with a 4dp value.
                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.save_percent_text,
                                TextView::class.java
                            ).let {
                                val percent = productList.savePercentOfMontly
                                if (percent != null) {
                                    val per = percent.toInt()
                                    if (per > 0) {
                                        it.visibility = View.VISIBLE
                                        changeBackgroundColor(
                                            it,
                                            GlobalSwap.dp(4f),
                                            themeColors?.get("labelColor")
                                        )
                                        it.text =
                                            GlobalSwap.resConfig(R.string.save_discount)
                                                .configWith(per.toString() + "%")
                                    }
                                }
                            }
                            // The product is kept as the view's tag, so code handling the
                            // selection can read the chosen ProductList back from the row.
                            setTag(productList)
                        }
                yealyItemView
            } else {
                // The monthly row shows currentPrice as it is, with no division, and "0" when it
                // is null.
                val price = productList.currency + (productList.currentPrice ?: "0")
                val deviceNum = productList.deviceNum ?: productList.maxDeviceNum
                // Applies the same device-count rules as the yearly branch, but to the plain
                // price.
                val displayPerMonth = if (deviceNum != null && deviceNum == 1) {
                    // 按通道付费：每通道每月价格
                    GlobalSwap.resConfig(R.string.trial_per_cam_per_month).configWith(price)
                } else if (deviceNum != null && deviceNum == 0) {
                    // 所有设备：所有设备每月价格
                    GlobalSwap.resConfig(R.string.trial_all_cams_per_month).configWith(price)
                } else {
                    // With no device count, this text holds the price followed by the per-month
                    // suffix.
                    "$price${GlobalSwap.string(R.string.per_month, activity)}"
                }
                // Built like the yearly row, but only the title and price are set. There is no
                // yearly-price line and no save label.
                val monthItemView =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_payment_free_product_monthly, null).apply {
                            layoutParams = LinearLayoutCompat.LayoutParams(
                                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                            )
                            applyStateBackground(this, themeColors?.get("themeColor"))
                            val checkBox = findViewById<View>(R.id.mc_item_check)
                            applyCheckBoxStyle(
                                checkBox as MaterialCheckBox,
                                themeColors?.get("themeColor")
                            )
                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.tv_item_title,
                                TextView::class.java
                            ).text = titleText
                            dzees_1765941990_0O0oO000.findViewById(
                                this,
                                R.id.tv_item_price,
                                TextView::class.java
                            ).apply {
                                text = SpanUtils.getScaleColorSpannableText(
                                    displayPerMonth,
                                    price,
                                    1.3f,
                                    GlobalSwap.colorInt(
                                        if (AppFuntionHelper.supportDayNightMode()) {
                                            R.color.onBackground
                                        } else
                                            R.color.black_333
                                    )
                                )
                            }
                            // Follows the same tag rule as the yearly row.
                            setTag(productList)
                        }
                monthItemView
            }
        }

        /**
         * 根据产品配置中的颜色信息生成颜色映射
         */
        fun findColorConfigs(configs: CreativeResponse.Solution?): Map<String, Any> {
            // Collects only themeColor, labelColor and componentColor entries. A null solution or
            // a null config list gives an empty map.
            val colorConfigs = mutableMapOf<String, Any>()

            configs?.config?.forEach { config ->
                // 过滤出颜色相关的配置项
                val field = config.field
                // After these checks field is a non-empty String, so it can be used as the map
                // key.
                if (!TextUtils.isEmpty(field) && field != null && isColorConfig(field)) {
                    LogUtils.d("MyApp", "findAppColor:fieldName= $field")
                    try {
                        val value = config.value
                        if (value != null) {
                            // A single value becomes an Int color. When the same field appears
                            // again, the later entry overwrites the earlier one.
                            colorConfigs[field] = Color.parseColor(value)
                        } else {
                            // 渐变色：两个颜色值
                            val values = config.values
                            // Without a single value, exactly two values make a gradient, stored
                            // as a Pair of Ints. Any other count stores nothing.
                            if (values != null && values.size == 2) {
                                val startColor = Color.parseColor(values[0])
                                val endColor = Color.parseColor(values[1])
                                colorConfigs[field] = Pair(startColor, endColor)
                            }
                        }
                    } catch (e: Exception) {
                        // An unparseable color string makes Color.parseColor throw. Only that
                        // entry is dropped, and the loop goes on with the next one.
                        e.printStackTrace()
                    }
                }
            }

            return colorConfigs
        }

        /**
         * 检查配置是否为颜色配置
         */
        private fun isColorConfig(field: String): Boolean =
            "themeColor".equals(field) || "labelColor".equals(field) || "componentColor".equals(field)

        /**
         * 应用状态背景
         */
        private fun applyStateBackground(view: View, selectColor: Any?) {
            // Only an Int color is applied. For a Pair gradient from findColorConfigs, or a
            // missing value, the view keeps its current background.
            if (selectColor is Int) {
                val unselectedConfig = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val whiteColor = ContextCompat.getColor(view.context, R.color.white)
                    setColor(whiteColor)
                    // Unselected rows get a fixed #E0E1E3 border 1.5dp wide. Only the selected
                    // border takes the theme color, and both use 12dp corners.
                    setStroke(GlobalSwap.dp(1.5f), Color.parseColor("#E0E1E3"))
                    setCornerRadius(GlobalSwap.dp(12f).toFloat())
                }

                val selectedConfig = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val whiteColor = ContextCompat.getColor(view.context, R.color.white)
                    setColor(whiteColor)
                    setStroke(GlobalSwap.dp(1.5f), selectColor)
                    setCornerRadius(GlobalSwap.dp(12f).toFloat())
                }

                // StateListDrawable uses the first entry whose states match. The selected entry
                // must therefore come before the empty-state entry, which matches every state.
                val stateList = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_selected), selectedConfig)
                    addState(intArrayOf(), unselectedConfig)
                }

                view.background = stateList
            }
        }

        /**
         * 应用复选框样式
         */
        private fun applyCheckBoxStyle(checkBox: MaterialCheckBox, selectColor: Any?) {
            // Follows the same Int-only rule as applyStateBackground. Otherwise the check box
            // keeps its default icon.
            if (selectColor is Int) {
                val uncheckedDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    val width = 40
                    val height = 40
                    // setSize takes pixels, so the ring is 40 by 40 px on every screen density,
                    // while the stroke widths are converted from dp.
                    setSize(width, height)
                    setStroke(GlobalSwap.dp(1.5f), Color.parseColor("#E0E1E3"))
                }

                val checkedDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setSize(40, 40)
                    setStroke(GlobalSwap.dp(1f), selectColor)
                    setColor(Color.TRANSPARENT)
                }

                val checkedDrawableSelect = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(selectColor)
                    setSize(20, 20)
                }
                // The checked look is a theme-colored ring with a filled dot on top. The dot is
                // inset 2dp on each side from the layer bounds.
                val layersDrawable = LayerDrawable(arrayOf<Drawable>(checkedDrawable, checkedDrawableSelect))
                val padding = GlobalSwap.dp(2f)
                layersDrawable.setLayerInset(1, padding, padding, padding, padding)

                val stateList = StateListDrawable().apply {
                    // Both checked and selected show the filled look, so a box in a selected row
                    // shows it even when it is not checked. The empty state comes last as the
                    // fallback.
                    addState(intArrayOf(android.R.attr.state_checked), layersDrawable)
                    addState(intArrayOf(android.R.attr.state_selected), layersDrawable)
                    addState(intArrayOf(), uncheckedDrawable)
                }

                checkBox.buttonDrawable = null
                checkBox.buttonIconDrawable = stateList
            }
        }

        /**
         * 显示设备不足弹窗
         */
        fun showNoDeviceDialog(activity: Activity) {
            // The confirm button's listener only dismisses the dialog, and no other click is
            // wired.
            CustomLayoutDialog.Builder(activity).fullScrren(true)
                .setInterruptBack().layout(R.layout.common_pop_dialog)
                .text(R.id.title_text, activity.getString(R.string.no_device_alert_title))
                .text(
                    R.id.content_text,
                    activity.getString(R.string.no_device_alert_description)
                )
                .text(R.id.confirm, activity.getString(R.string.get_it_button))
                .click(R.id.confirm, NoDeviceDismissListener())
                .show()
        }

        /**
         * 显示达到购买限制弹窗
         */
        fun showReachedLimitsDialog(activity: Activity, type: Int) {
            // Uses the same dialog layout as showNoDeviceDialog, but keeps the window after show()
            // so tracking data can be attached to the dialog's views.
            val window =
                CustomLayoutDialog.Builder(activity).fullScrren(true)
                    .setInterruptBack().layout(R.layout.common_pop_dialog)
                    .text(
                        R.id.title_text, GlobalSwap.string(
                            R.string.purchase_limit_alert_title,
                            activity
                        )
                    )
                    .text(
                        R.id.content_text,
                        GlobalSwap.string(R.string.purchase_limit_alert_description, activity)
                    )
                    .text(R.id.confirm, activity.getString(R.string.get_it_button))
                    .click(R.id.confirm, ReachedLimitDismissListener())
                    .show().window
            // The dialog decor first takes the activity's track node. Then the root view gets its
            // own spmC node, and payTrack records plan_type as gen2 for type 0 and gen1 for any
            // other value. Nothing is tracked if the dialog has no window.
            window?.decorView?.let { dialogView ->
                Tracker.setTrackNode(dialogView, Tracker.getTrackNode(activity.window.decorView))
                val tagView = dialogView.findViewById<View>(R.id.root)
                Tracker.setTrackNode(tagView, TrackNode("spmC" to "purchase_limit_alert"))
                payTrack(dialogView, "plan_type" to if(type==0) "gen2" else "gen1")
            }

        }

        /**
         * 更新免费试用提示
         */
        fun updateFreeTrialNote(days: Int?, tvBuyNoteTv: TextView) {
            // Exactly 30 days uses the first-month wording instead of a day count. For example, 14
            // fills the day-count template with "14" and puts that into the short description.
            days?.let { freeTrialDays ->
                if (freeTrialDays == 30) {
                    //试用一个月,换一个提示语
                    tvBuyNoteTv.text = GlobalSwap.resConfig(R.string.free_trial_descr_short)
                        .configWith(GlobalSwap.resConfig(R.string.free_trial_descr_period_first_month).config())
                } else {
                    // Zero or negative days hide the note, as a null value does below.
                    if (freeTrialDays > 0) {
                        val dayCountText =
                            GlobalSwap.resConfig(R.string.free_trial_descr_period_days_count)
                                .configWith(freeTrialDays.toString())

                        tvBuyNoteTv.text =
                            GlobalSwap.resConfig(R.string.free_trial_descr_short)
                                .configWith(dayCountText)
                    } else {
                        //隐藏
                        tvBuyNoteTv.visibility = View.GONE
                    }
                }
            } ?: run {
                tvBuyNoteTv.visibility = View.GONE
            }
        }
    }

    /**
     * Holds three resource ids in the order image, content, title. It is Serializable, so it can
     * be stored in a Bundle or Intent extra.
     */
    class PageInfo(var image: Int, var content: Int, var title: Int) : Serializable

    /**
     * Closes the no-device dialog on confirm and does nothing else.
     */
    class NoDeviceDismissListener : CustomLayoutDialog.OnDialogClickListener {
        override fun onClick(v: View, dialog: Dialog) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the purchase-limit dialog on confirm and does nothing else.
     */
    class ReachedLimitDismissListener : CustomLayoutDialog.OnDialogClickListener {
        override fun onClick(v: View, dialog: Dialog) {
            dialog.dismiss()
        }
    }
}

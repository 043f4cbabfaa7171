/*
 * Collects app-wide helpers for formatted string resources, view look-ups, price splitting,
 * analytics posting, RxJava-to-coroutine bridges and opening Flutter pages. Most string helpers
 * end in ResConfig. It picks a context (the given one, else the top activity or application),
 * gathers format arguments through append calls and formats them into its resource in build. It
 * returns "-" when there is no context or formatting throws. Tracking helpers turn their pairs
 * into a map and post it through Tracker. openFlutterPage pushes the language to Flutter, starts
 * the page and returns a FlutterPageHandle whose event subscriptions are removed when an
 * AppCompatActivity launcher is destroyed.
 */
package com.ai.addxbase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import rx.Observable
import rx.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import subscriber.ActionSubscriber

object GlobalSwap {
    /**
     * Formats the resource with no arguments through ResConfig, so the context is the top activity
     * or application and any failure yields "-".
     */
    fun string(res: Int) = res.resConfig().config()

    /**
     * Unlike string(res), uses the caller's context; a missing id or any other exception gives
     * "-".
     */
    fun string(res: Int, context: Context) = try {
        context.resources.getString(res)
    } catch (e: Exception) {
        "-"
    }

    /**
     * Maps modelCategory codes to a label: 1 is camera, 2 is doorbell and anything else is
     * unknown; a null context gives "-". ResConfig.configByDevice(category) goes through this.
     */
    fun getDeviceCategray(context: Context?, category: Int): String {
        context ?: return "-"
        return when (category) {
            1 -> {
                context.resources.getString(R.string.device_type_camera)
            }

            2 -> {
                context.resources.getString(R.string.device_type_doorbell)
            }

            else -> {
                context.resources.getString(R.string.device_type_unknown)
            }
        }
    }

    /**
     * Code 2 is the same one getDeviceCategray labels as a doorbell.
     */
    fun DeviceBean.isDoorbell(): Boolean = modelCategory == 2

    /**
     * Treats the receiver as the name of a string resource in the app's own package, so
     * "device_type_camera" resolves like R.string.device_type_camera. An empty name, or a name
     * with no resource (getIdentifier returns 0), gives "".
     */
    fun String.stringValue(context: Context): String {
        if(isEmpty()) return ""
        val resId = context.resources.getIdentifier(this, "string", context.packageName)
        return if (resId != 0) {
            context.getString(resId)
        } else {
            ""
        }
    }

    /**
     * Builder over the receiver id with no explicit context, so ResConfig falls back to the top
     * activity or application.
     */
    fun Int.resConfig() = ResConfig(this, null)

    fun Int.resConfig(context: Context? = null) = ResConfig(this, context)

    /** Kotlin callers outside this object write GlobalSwap.resConfig(R.string.x). */
    @JvmName("resConfigOf")
    fun resConfig(res: Int) = ResConfig(res, null)

    @JvmName("resConfigWith")
    fun resConfig(res: Int, context: Context?) = ResConfig(res, context)

    fun dp(value: Float) = DensityUtils.dp2px(value)

    /**
     * The !! makes a missing id throw NullPointerException instead of returning null; every id
     * overload below behaves the same way.
     */
    fun <T : View> Int.id(view: Activity): T = view.findViewById<T>(this)!!

    fun <T : View> Int.id(view: View): T = view.findViewById<T>(this)!!

    fun <T : View> Int.id(root: Dialog): T = root.findViewById<T>(this)!!

    /** Java and Kotlin callers reach the object as GlobalSwap.instance. */
    @JvmField
    val instance: GlobalSwap = this

    /** Non-extension form: GlobalSwap.id<TextView>(R.id.x, root). */
    @JvmName("idOf")
    fun <T : View> id(res: Int, view: View): T = view.findViewById<T>(res)!!

    /** The same look-up in an activity's content. */
    @JvmName("idOfActivity")
    fun <T : View> id(res: Int, activity: Activity): T = activity.findViewById<T>(res)!!

    /** The same look-up in a dialog's content. */
    @JvmName("idOfDialog")
    fun <T : View> id(res: Int, dialog: Dialog): T = dialog.findViewById<T>(res)!!

    /**
     * Limits the value to [min, max], e.g. 15.clamp(0, 10) is 10 and (-3).clamp(0, 10) is 0. When
     * min exceeds max the result is always max, because the upper bound is applied last.
     */
    fun <T : Comparable<T>> T.clamp(min: T, max: T): T = this.coerceAtLeast(min).coerceAtMost(max)

    fun String.priceSplit() = matchPrice(this)

    @Suppress("DEPRECATION", "RegExpRedundantEscape")
    fun matchPrice(price: String): Pair<String, String> {
        return try {
            if (price.length > 3) {
                // Splitting on each signed number with optional decimals leaves the text around
                // the numbers; Kotlin keeps trailing empty pieces, so "$12.99" gives ["$", ""].
                val char = Regex("([-+])?\\d+([.,]\\d+)?").split(price).let {
                    when (it.size) {
                        2 -> {
                            // With one number the first piece is the prefix, e.g. ("$", "12.99");
                            // "12.99€" has an empty first piece and gives ("", "12.99€").
                            Pair(it[0], price.substring(it[0].length))
                        }

                        1 -> {
                            // No number at all, e.g. "free" gives ("", "free").
                            Pair("", price)
                        }

                        else -> {
                            // With several numbers the piece before the last number marks the cut:
                            // "1 x $9.99" splits into ["", " x $", ""] and gives ("1 x $",
                            // "9.99"). The cut is taken at the first occurrence of that piece in
                            // price.
                            val letter = it[it.size - 2]
                            Pair(price.substring(0, price.indexOf(letter) + letter.length), price.substringAfter(letter))
                        }
                    }
                }

                char
            } else {
                Pair("", price)
            }
        } catch (e: Exception) {
            Pair("", price)
        }
    }

    /**
     * Posts against a new unattached View built on the application context. When extra is given,
     * the pairs are written into it, overwriting equal keys, so the caller's map is changed and
     * becomes the payload.
     */
    fun clkFullTrack(vararg params: Pair<String, Any?>, extra: MutableMap<String, Any?>? = null) {
        Tracker.postTrack(View(MyApp.getInstance()), SpmEventType.CLK, params.toMap(extra ?: HashMap()))
    }

    /**
     * Page-view counterpart of clkFullTrack, carrying only the given pairs.
     */
    fun pvFullTrack(vararg params: Pair<String, Any?>) {
        Tracker.postTrack(View(MyApp.getInstance()), SpmEventType.PV, params.toMap())
    }

    /**
     * Exposure counterpart of clkFullTrack, with the same effect on extra.
     */
    fun expFullTrack(vararg params: Pair<String, Any?>, extra: MutableMap<String, Any?>? = null) {
        Tracker.postTrack(View(MyApp.getInstance()), SpmEventType.EXP, params.toMap(extra ?: HashMap()))
    }

    fun View.clkTrack(vararg params: Pair<String, Any?>) {
        Tracker.postTrack(this, SpmEventType.CLK, params.toMap())
    }

    /**
     * Posts the page view against the window's decor view.
     */
    fun Activity.pvTrack(vararg params: Pair<String, Any?>) {
        Tracker.postTrack(window.decorView, SpmEventType.PV, params.toMap())
    }

    /**
     * Posts nothing while the fragment has no view.
     */
    fun Fragment.pvTrack(vararg params: Pair<String, Any?>) {
        view?.apply {
            Tracker.postTrack(this, SpmEventType.PV, params.toMap())
        }
    }

    fun View.expTrack(vararg params: Pair<String, Any?>) {
        Tracker.postTrack(this, SpmEventType.EXP, params.toMap())
    }

    fun Fragment.expTrack(vararg params: Pair<String, Any?>) {
        view?.apply {
            Tracker.postTrack(this, SpmEventType.EXP, params.toMap())
        }
    }

    /**
     * Builder for a formatted string resource: res is the format string, append calls add
     * arguments in order, and build formats them. The list is kept on the instance, so a later
     * build on the same instance still includes earlier appends.
     */
    class ResConfig(var res: Int, ctx: Context?) {

        /**
         * Taken when the instance is created; the init block runs after this initializer and
         * replaces the value only when ctx is non-null.
         */
        var context: Context? = Utils.getTopActivityOrAppNew()

        init {
            ctx?.apply {
                context = this
            }
        }

        var list = ArrayList<String>()

        fun append(ext: String): ResConfig {
            list.add(ext)
            return this
        }

        fun append(ext: Int): ResConfig {
            // The id is resolved to text immediately with this instance's context, and that text
            // becomes the argument.
            return append(resolveString(ext, null))
        }

        fun appendAppName() = append(AppUtils.getAppName())

        /**
         * These three append the localized device-type word for unknown, doorbell or camera.
         */
        fun appendDevice() = append(resolveString(R.string.device_type_unknown, null))

        fun appendDoorbell() = append(resolveString(R.string.device_type_doorbell, null))

        fun appendCamera() = append(resolveString(R.string.device_type_camera, null))

        /**
         * Works like getDeviceCategray but reads a DeviceBean: a null device, or any category
         * other than 1 or 2, appends the unknown label, and a null context appends "-".
         */
        fun appendByDevice(device: DeviceBean?) = append(
            context?.resources?.getString(
                when (device?.modelCategory) {
                    1 -> {
                        R.string.device_type_camera
                    }

                    2 -> {
                        R.string.device_type_doorbell
                    }

                    else -> {
                        R.string.device_type_unknown
                    }
                }
            ) ?: "-"
        )

        /**
         * Appends the category label, then formats, e.g. with res taking one %s and category 2 the
         * doorbell label is filled in.
         */
        fun configByDevice(category: Int): String {
            return append(getDeviceCategray(context, category)).build()
        }

        fun configByDevice(device: DeviceBean?): String {
            return append(
                context?.resources?.getString(
                    when (device?.modelCategory) {
                        1 -> {
                            R.string.device_type_camera
                        }

                        2 -> {
                            R.string.device_type_doorbell
                        }

                        else -> {
                            R.string.device_type_unknown
                        }
                    }
                ) ?: "-"
            ).build()
        }

        fun configWith(string: Int) = append(string).build()

        fun configWith(string: String) = append(string).build()

        /**
         * Even with no appends an empty array is passed, so getString still runs as a format call;
         * a format string needing more arguments than were appended throws and yields "-".
         */
        fun build() = resolveString(res, list.toTypedArray())

        fun configAppName() = appendAppName().build()

        fun configAppNameDevice() = appendAppName().appendDevice().build()

        fun configDevice() = appendDevice().build()

        fun configCamera() = appendCamera().build()

        /**
         * Returns the raw resource text and ignores anything appended.
         */
        fun config() = resolveString(res, null)

        /**
         * Formats with the given arguments, or reads the text plainly when list is null. A null
         * context returns "-", and a thrown exception is logged under "StringParse" and also gives
         * "-".
         */
        private fun resolveString(id: Int, list: Array<String>?): String {
            return try {
                context?.run {
                    list?.let { resources.getString(id, *it) } ?: resources.getString(id)
                } ?: "-"
            } catch (e: Exception) {
                LogUtils.e("StringParse", e.toString())
                "-"
            }
        }

    }

    /**
     * Uses the top activity or application as the context, so callers need not pass one.
     */
    fun colorInt(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(Utils.getTopActivityOrAppNew(), colorRes)
    }


    /**
     * Subscribes on the io scheduler and ignores both values and errors; an exception thrown while
     * subscribing is swallowed.
     */
    fun <T : BaseResponse> Observable<T>.execute() {
        try {
            subscribeOn(Schedulers.io()).subscribe(object : ActionSubscriber<T>() {
                override fun doOnNext(t: T) {
                }

                override fun doOnError(e: Throwable) {

                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Suspends until the first value and returns it, while an error returns null. The isActive
     * checks stop a later emission, or an error after the first value, from resuming the
     * continuation a second time.
     */
    suspend fun <T : BaseResponse> Observable<T>.await(): T? {
        return suspendCancellableCoroutine {
            try {
                subscribeOn(Schedulers.io()).subscribe(object : ActionSubscriber<T>() {
                    override fun doOnNext(t: T) {
                        if (it.isActive) {
                            it.resume(t)
                        }
                    }

                    override fun doOnError(e: Throwable) {
                        if (it.isActive) {
                            it.resume(null)
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Non-extension form for callers that write GlobalSwap.await(observable). As with the
     * extension, an error resumes with null (T comes from Java observables as a platform type).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("awaitOf")
    suspend fun <T> await(observable: Observable<T>): T {
        return suspendCancellableCoroutine {
            try {
                observable.subscribeOn(Schedulers.io()).subscribe(object : ActionSubscriber<T>() {
                    override fun doOnNext(t: T) {
                        if (it.isActive) {
                            it.resume(t)
                        }
                    }

                    override fun doOnError(e: Throwable) {
                        if (it.isActive) {
                            it.resume(null as T)
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /*
     * Non-extension forms for callers that write GlobalSwap.x(receiver, ...); each one runs the
     * extension above on its first argument.
     */
    @JvmName("stringValueOf")
    fun stringValue(key: String, context: Context): String = key.stringValue(context)

    @JvmName("priceSplitOf")
    fun priceSplit(price: String) = price.priceSplit()

    @JvmName("roundToTwoDecimalsOf")
    fun roundToTwoDecimals(value: Float): Float = value.roundToTwoDecimals()

    @JvmName("executeOf")
    fun <T : BaseResponse> execute(observable: Observable<T>) = observable.execute()

    @JvmName("clkTrackOf")
    fun clkTrack(view: View, vararg params: Pair<String, Any?>) = view.clkTrack(*params)

    @JvmName("expTrackOf")
    fun expTrack(view: View, vararg params: Pair<String, Any?>) = view.expTrack(*params)

    @JvmName("pvTrackOf")
    fun pvTrack(activity: Activity, vararg params: Pair<String, Any?>) = activity.pvTrack(*params)

    /**
     * A page of the product web site in the given language: the site base (url_h5_base), the
     * language code, then the path, e.g. https://www.homecam.example/en/service/fourg-plan.html.
     */
    fun getProductBaseWwwUrl(language: String, path: String): String {
        // Trailing slashes on the base and leading slashes on path are dropped, so exactly one
        // slash joins each part; a base ending in "/" with language "de" and path "/a.html" ends
        // in "/de/a.html".
        val base = MyApp.getInstance().resources.getString(R.string.url_h5_base).trimEnd('/')
        return "$base/$language/${path.trimStart('/')}"
    }

    /**
     * The receiver is the raw resource id of Lottie JSON, and the default placeholder text is
     * "111,222,333".
     */
    fun Int.lottieFilePlaceholderToThemeColor(context: Context): String {
        return lottieFilePlaceholderToThemeColor(context, "111,222,333")
    }

    /**
     * Inside run, this@lottieFilePlaceholderToThemeColor is the resource id. Every occurrence of
     * placeHolder becomes the theme colour as red, green and blue divided by 255, the 0–1 form
     * Lottie colours use; red 255, green 0 and blue 51 give "1.0,0.0,0.2".
     */
    fun Int.lottieFilePlaceholderToThemeColor(context: Context, placeHolder: String): String {
        return context.run {
            val color = resources.openRawResource(this@lottieFilePlaceholderToThemeColor)
            val jsonString = color.bufferedReader().use { it.readText() }
            val themeColor = resources.getColor(R.color.theme_color)
            jsonString.replace(placeHolder, "${Color.red(themeColor) / 255.0f},${Color.green(themeColor) / 255.0f},${Color.blue(themeColor) / 255.0f}")
        }
    }

    fun Float.roundToTwoDecimals(): Float {
        // Scales, rounds and scales back, e.g. 3.146 becomes 314.6, rounds to 315 and returns
        // 3.15.
        return Math.round(this * 100) / 100f
    }

    class FlutterPageHandle {
        /**
         * Read only when the page's activity result arrives, so it may be set after
         * openFlutterPage returns.
         */
        var pageCloseListener: CommonUtils.ResultListener? = null

        interface Receiver {
            fun onReceive(params: Map<String, Any>)
        }

        /**
         * Holds only the latest subscription; subscriptions holds every one.
         */
        private var subscription: EventSubscription? = null

        private val subscriptions = ArrayList<EventSubscription>()

        /**
         * Forwards a named Flutter event's params to listener until clear runs. Each call adds
         * another subscription, so one key can have several.
         */
        fun addListenerAutoRemove(key: String, listener: Receiver): FlutterPageHandle {
            // Every subscription is held, and clear() removes them all.
            subscription = EventBridge.instance().addEventListener(key) { _, params ->
                listener.onReceive(params)
            }
            subscription?.let { subscriptions.add(it) }
            return this
        }

        fun addPageCloseListener(listener: CommonUtils.ResultListener): FlutterPageHandle {
            this.pageCloseListener = listener
            return this
        }

        /**
         * Removes every subscription and empties the list, so a second call does nothing.
         */
        fun clear() {
            subscriptions.forEach { it.remove() }
            subscriptions.clear()
        }
    }


    /**
     * Sends the language to Flutter as a changeLanguage event before the page starts, and also
     * passes it among the page parameters.
     */
    fun openFlutterPage(pageName: String, vararg params: Pair<String, Any> ): FlutterPageHandle {
        // 推送配置信息
        val languageCodePair = Pair("languageCode", LanguageUtils.getSupportLocalBySaveLocalToFlutter())
        EventBridge.instance().sendEventToFlutter("changeLanguage", mapOf(languageCodePair))

        // In map addition later entries win, so caller params named languageCode or oemColor are
        // replaced. oemColor is the theme colour's ARGB value in lowercase hex, e.g. opaque red
        // gives "ffff0000".
        val options = params.toMap() + languageCodePair + ("oemColor" to Integer.toHexString(ContextCompat.getColor(
            MyApp.getInstance(), R.color.theme_color)))

        val handle = FlutterPageHandle()

        val activity = EventBridge.instance().currentActivity()

        // The cached engine is not destroyed with this activity, and pageName becomes the page
        // url.
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterAcitity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .url(pageName)
            .urlParams(options).build(activity)

        // Forwards the result to whatever pageCloseListener the handle holds when the result
        // arrives.
        CommonUtils.newInstance(activity).startActivityForResult(intent, CommonUtils.ResultListener { result ->
            handle.pageCloseListener?.onCallback(result)
        })

        (activity as? AppCompatActivity)?.apply {
            // Only an AppCompatActivity gets this hook. When it is destroyed, the handle's
            // subscriptions are removed and the observer detaches itself; with other activities
            // the subscriptions stay until clear is called.
            lifecycle.addObserver(object : DefaultLifecycleObserver{
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    handle.clear()
                    this@apply.lifecycle.removeObserver(this)
                }
            })
        }
        return handle
    }
}

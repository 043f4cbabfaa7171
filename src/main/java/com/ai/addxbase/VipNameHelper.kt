package com.ai.addxbase

import android.content.Context
import com.ai.addxbase.GlobalSwap.stringValue
import com.belvovia.common.utils.Utils

/**
 * Display name of a plan: the server's own name first, then the localised text that the name key
 * names, then the key itself; with neither, "-".
 */
fun Context.parseVipName(tierName: String?, tierNameKey: String?): String {
    if (!tierName.isNullOrEmpty()) return tierName
    if (tierNameKey.isNullOrEmpty()) return "-"
    return tierNameKey.stringValue(this).ifEmpty { tierNameKey }
}

/** Same as the extension, for callers that pass the context first. */
@JvmName("parseVipNameOf")
fun parseVipName(context: Context, tierName: String?, tierNameKey: String?): String =
    context.parseVipName(tierName, tierNameKey)

/**
 * Name of a plan known only by its tier uid (add-on plans): the uid is looked up as a string key,
 * and shown as is when no text has that name. A null context uses the top activity or the app.
 */
fun vipTierId2String(context: Context?, tierUid: String?): String {
    if (tierUid.isNullOrEmpty()) return "-"
    val ctx = context ?: Utils.getTopActivityOrAppNew()
    return tierUid.stringValue(ctx).ifEmpty { tierUid }
}

/*
 * Builds the install-guide web page URL for a device by adding the common web parameters, the
 * guide page type and the previous URL as query parameters to a staging or production base
 * address.
 */
package com.ai.addxbase.util

import android.net.Uri
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseWebViewActivity

class WebGuideUrlUtil {

    companion object {
        @JvmStatic
        fun webBindGuideUrl(oldUrl: String, deviceBean: DeviceBean?, guidePageType: WebGuidePageType = WebGuidePageType.installGuide): String {
            var data = BaseWebViewActivity.webBaseParams(deviceBean?.serialNumber, deviceBean, false, false)
            val uri = Uri.parse(if (EnvConfig.getInstance().isStagingEnv()) "https://app-staging.camera-app.example/install-guide?" else "https://app.camera-app.example/install-guide?")
                .buildUpon()
            // Each value goes through !! and then toString, so a null entry in the parameter map
            // throws.
            data.keys.forEach { key: String ->
                uri.appendQueryParameter(key, data[key]!!.toString())
            }

            uri.appendQueryParameter("guidePageType", guidePageType.value)
            uri.appendQueryParameter("oldUrl", oldUrl)
            return uri.build().toString()
        }
    }
}

/*
 * One Runnable carries two unrelated jobs in untyped fields; each secondary constructor fills
 * those fields in a fixed slot order, and run() casts them back by mode. The upload job builds a
 * multipart form from params plus the file bytes, sends the current user's token as Authorization,
 * posts synchronously and reports the outcome through the listener. The layout job reweights and
 * shows a text view, sets a click listener and posts a delayed follow-up on the container. Any
 * mode other than 0 or 1 does nothing.
 */
package com.ai.addxbase

import android.transition.ChangeBounds
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.processing.FourArgumentRunnable
import com.a4x.payment.activity.BindFlowClickListener
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.OkHttpUtils
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Mode 0 uploads a log file as a multipart form; mode 1 shows the text view and schedules a layout change.
 */
class UploadTask private constructor(val mode: Int, val params: Any?, val mimeType: Any?, val data: Any?, val fileName: Any?, val url: Any?, val callback: Any?) : Runnable {

        constructor(mimeType: String, fileName: String, url: String, data: ByteArray, callback: OkHttpUtils.Listener, params: HashMap<*, *>)
                : this(0, params, mimeType, data, fileName, url, callback)


        /**
         * Slots are reused across types: the TextView goes into mimeType, the ChangeBounds into
         * data, the LinearLayout into fileName, the video view into url and the RelativeLayout
         * params into callback, and run() reads them back from the same slots.
         */
        constructor(text: LinearLayout.LayoutParams, res: TextView, layoutParams: LinearLayout, source: LiveAddxVideoView, video: ChangeBounds, certificate: RelativeLayout.LayoutParams)
                : this(1, text, res, video, layoutParams, source, certificate)

        override fun run() {
            when (mode) {
                0 -> {
                    val callback = this.callback as OkHttpUtils.Listener
                    val mimeType = this.mimeType as String?
                    val fileName = fileName as String?
                    val url = this.url as String?
                    val data = this.data as ByteArray?
                    val params = this.params as HashMap<String, String>?

                    val body = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)//表单类型
                    if (params != null && params.size > 0) {
                        for (entry in params.entries) {
                            body.addFormDataPart(entry.key, entry.value)
                        }
                    }
                    // If mimeType or data is null this throws NullPointerException, which the
                    // IOException handler below does not catch.
                    val fileRequestBody = RequestBody.create(mimeType!!.toMediaTypeOrNull(), data!!)
                    body.addFormDataPart("log", fileName, fileRequestBody)
                    val multipartBody = body.build()

                    // With no signed-in user, an empty string is sent as the Authorization header.
                    val user = AccountManager.getInstance().getUser()
                    val token: String?
                    token = if (user != null) user.getToken().getToken() else ""

                    val request = Request.Builder()
                            .url(url!!)
                            .header("Authorization", token)
                            .post(multipartBody)
                            .build()

                    val client = OkHttpUtils.getInstance().getOkHttpClient()
                    //同步调用,返回Response,会抛出IO异常
                    try {
                        // Blocks the calling thread until the response arrives; a non-2xx status
                        // is turned into an IOException so that it takes the failure path below.
                        val response = client.newCall(request).execute()
                        if (!response.isSuccessful) {
                            response.close()
                            throw IOException("Unexpected code $response")
                        }

                        // Success is reported before the body is read, so a failure while reading
                        // the body is only logged and does not change the reported result.
                        callback.invoke(true, fileName)
                        try {
                            LogUtils.d("OkhttpUtils", "upload=====fileName:$fileName====response.body()====:" + response.body?.string())
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        callback.invoke(false, fileName)
                        LogUtils.d("OkhttpUtils", "upload=====IOException=====fileName:$fileName====")
                    }
                }
                1 -> {
                    val lp = params as LinearLayout.LayoutParams
                    val bg = fileName as LinearLayout
                    val player = url as LiveAddxVideoView
                    val cardStyle = data as ChangeBounds
                    val layoutSetting = callback as RelativeLayout.LayoutParams
                    lp.weight = 3f
                    (mimeType as TextView?)?.layoutParams = lp
                    (mimeType as TextView?)?.setVisibility(View.VISIBLE)
                    bg.setOnClickListener(BindFlowClickListener(5))
                    // Runs 2000 ms later on the container's handler, given the player, the
                    // container, the transition, the layout params and the value 2.
                    bg.postDelayed(FourArgumentRunnable(player, bg, cardStyle, layoutSetting, 2), 2000)
                }
                else -> Unit
            }
        }
}

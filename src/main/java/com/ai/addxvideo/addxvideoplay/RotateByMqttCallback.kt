/*
 * Acts as a function value that logs each response, serialized to JSON, under the
 * RockerControlManager tag.
 */
package com.ai.addxvideo.addxvideoplay

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.BaseResponse
import com.alibaba.fastjson.JSON

object RotateByMqttCallback : (BaseResponse?) -> Unit {

    override fun invoke(response: BaseResponse?) {
        LogUtils.d("RockerControlManager", JSON.toJSONString(response))
    }
}

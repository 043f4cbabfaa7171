/*
 * Keeps the state of the device-bind flow in mutable fields on a companion object, so every caller
 * shares the same values without holding an instance. The accessor-style functions read and write
 * those same fields under Java-facing names. Devices given as maps are turned into DeviceBean
 * objects and collected in bindDeviceList, with at most one entry kept per userSn.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.DeviceBean
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException

class BindSessionStore {
    companion object {
        @JvmStatic
        var sBindCode: String = ""

        @JvmStatic
        var sBindCodeLocal: String = ""

        @JvmStatic
        var bindDeviceList: MutableList<DeviceBean> = mutableListOf()

        @JvmStatic
        var bindDeviceInfo: BindDeviceModel? = null

        @JvmStatic
        var bindCodeLocal: String = ""

        @JvmStatic
        var bindSession: String = ""

        @JvmStatic
        var bindUserSn: String = ""

        @JvmStatic
        var bindFrom: String = "bind"

        @JvmStatic
        var bindType: BindType = BindType.UNKNOWN

        /** The store itself, for callers that read it through an accessor. */
        @JvmStatic
        val accessor: Companion
            get() = this

        /** The bind code that the server issued for this bind. */
        val bindCode: String
            get() = sBindCode

        // Accessor-style reads and writes for callers that use them.
        @JvmName("bindCodeLocalValue")
        fun getBindCodeLocal(): String = bindCodeLocal

        @JvmName("bindDeviceInfoValue")
        fun getBindDeviceInfo(): BindDeviceModel? = bindDeviceInfo

        @JvmName("putBindCodeLocal")
        fun setBindCodeLocal(code: String) {
            bindCodeLocal = code
        }

        @JvmName("putBindUserSn")
        fun setBindUserSn(sn: String) {
            bindUserSn = sn
        }

        @JvmName("putBindFrom")
        fun setBindFrom(from: String) {
            bindFrom = from
        }

        @JvmName("putBindSession")
        fun setBindSession(session: String) {
            bindSession = session
        }

        /**
         * Only sBindCode and sBindCodeLocal are cleared; bindCodeLocal is a separate field and
         * keeps its value.
         */
        fun resetBindCode() {
            sBindCode = ""
            sBindCodeLocal = ""
        }

        fun mapToDeviceBean(map: Map<String, Any?>): DeviceBean? {
            return try {
                // The map is written as JSON text and parsed back, so its keys must match
                // DeviceBean's properties; any parse failure is printed and gives null.
                JSON.parseObject(JSON.toJSONString(map), DeviceBean::class.java)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun addOrUpdateDevice(deviceBean: DeviceBean) {
            // A device that has the same userSn replaces the old entry and moves it to the end.
            // For example, [A(sn1), B(sn2)] plus B'(sn2) gives [A, B'].
            bindDeviceList.find { it.userSn == deviceBean.userSn }?.let { oldDevice ->
                bindDeviceList.remove(oldDevice)
            }
            bindDeviceList.add(deviceBean)
        }
    }
}

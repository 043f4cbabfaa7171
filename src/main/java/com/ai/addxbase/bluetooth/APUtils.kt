package com.ai.addxbase.bluetooth

import java.lang.reflect.ParameterizedType

/**
 * Helpers of the camera-hotspot protocol.
 */
object APUtils {
    /**
     * The class that a callback subclass names as its type argument (e.g. BaseResponseData for
     * object : Callback<BaseResponseData>()), so that replies can be parsed into it; Any when the
     * subclass gives none.
     */
    @JvmStatic
    fun getTypeClassFromParadigm(callback: Any): Class<*> {
        var type: Class<*>? = callback.javaClass
        while (type != null && type != Any::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                val arg = generic.actualTypeArguments.firstOrNull()
                if (arg is Class<*>) return arg
                if (arg is ParameterizedType) return arg.rawType as Class<*>
            }
            type = type.superclass
        }
        return Any::class.java
    }
}

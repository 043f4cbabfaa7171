/*
 * Copies non-null field values from one object into another by reflection. Fields are matched by
 * their position in each class's declared-field list, not by name.
 */
package com.belvovia.common.utils

import java.lang.reflect.Field

object BeanUtils {

    fun combineSydwCore(sourceBean: Any, targetBean: Any): Any {
        val commonClass: Class<*> = sourceBean.javaClass
        val sydwClass: Class<*> = targetBean.javaClass
        val commonFields: Array<Field> = commonClass.declaredFields
        val sydwFields: Array<Field> = sydwClass.declaredFields
        for (i in commonFields.indices) {
            val commonField: Field = commonFields[i]
            val sydwField: Field = sydwFields[i]
            commonField.isAccessible = true
            sydwField.isAccessible = true
            try {
                // Null source values are skipped, so the target keeps its own value for those
                // fields.
                if (commonField.get(sourceBean) != null) {
                    sydwField.set(targetBean, commonField.get(sourceBean))
                }
            } catch (e: IllegalArgumentException) {
                // A failure on one field is logged, and copying continues with the next field.
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return targetBean
    }
}

/*
 * Looks up the icon resource for an AI detection type name, using a map built once on first use.
 */
package com.ai.addxsettings.utils

import androidx.annotation.DrawableRes
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R

object SettingUtils {


    // AI识别类型对应的图标
    private val aiTypeToIconMap by lazy {
        // The bird and nuisance_animal icons depend on isKIWIBIT(), which is read only when the
        // map is first built.
        AppFuntionHelper.run {
            mapOf(
                "person" to R.mipmap.ai_people,
                "pet" to R.mipmap.ai_dog,
                "vehicle" to R.mipmap.ai_car,
                "package" to R.mipmap.ai_package,
                "other" to R.mipmap.ai_other,
                "bird" to if (isKIWIBIT()) R.drawable.ic_ai_bird else R.mipmap.ai_birds,
                "nuisance_animal" to if (isKIWIBIT()) R.drawable.ic_ai_nuisance_animal else R.mipmap.ai_other,
            )
        }
    }


    @DrawableRes
    fun getAiTypeIcon(aiType: String?) : Int? {
        // Returns null for a null or unknown type, such as "cat".
        return aiTypeToIconMap[aiType]
    }




}

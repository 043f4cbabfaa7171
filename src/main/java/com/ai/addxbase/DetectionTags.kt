package com.ai.addxbase

import androidx.annotation.DrawableRes

/**
 * The sub-event tags of an AI detection object (e.g. "vehicle" -> enter, held up, out); an
 * unknown or null object has none.
 */
fun getSubDetectionEventType(eventObject: String?): List<String> {
    return when (eventObject) {
        "person" -> listOf("person_any")
        "pet" -> listOf("pet_any")
        "vehicle" -> listOf("vehicle_enter", "vehicle_held_up", "vehicle_out")
        "package" -> listOf("package_drop_off", "package_pick_up", "package_exist")
        "bird" -> listOf("bird_any")
        "nuisance_animal" -> listOf("nuisance_animal_any")
        "other" -> listOf("other_any")
        else -> emptyList()
    }
}

/**
 * The icon of a library event tag (detection object, its sub-events, or a doorbell/call tag);
 * unknown tags get the "other" icon.
 */
@DrawableRes
fun getTagImageByTag(tag: String?): Int {
    return when {
        tag == null -> R.mipmap.ai_other
        tag.startsWith("person") -> R.mipmap.library_person
        tag.startsWith("pet") -> R.mipmap.ai_dog
        tag.startsWith("vehicle") -> R.mipmap.ai_car
        tag.startsWith("package") -> R.mipmap.library_package
        tag.startsWith("bird") -> R.mipmap.ai_birds
        tag.startsWith("nuisance_animal") -> R.drawable.ic_ai_nuisance_animal
        tag == "DEVICE_CALL" -> R.mipmap.doorbell_accept
        tag.startsWith("DOORBELL") -> R.mipmap.pir_doorbell
        else -> R.mipmap.ai_other
    }
}

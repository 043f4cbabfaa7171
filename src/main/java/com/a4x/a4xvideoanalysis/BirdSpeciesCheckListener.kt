package com.a4x.a4xvideoanalysis

/**
 * Told which bird option the user checked in the choose-species list.
 */
fun interface BirdSpeciesCheckListener {
    fun onItemCheck(item: BirdOption)
}

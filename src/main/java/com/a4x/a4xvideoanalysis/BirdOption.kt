/*
 * Models the entries of a bird-species picker that is shown through a multi-type list. Each entry
 * is either a section title or a selectable option: an "other" choice, or a bird that carries a
 * name and icon URL. The factory methods fill only the fields for their kind and leave the rest at
 * their defaults. getItemType tells the two layouts apart by whether a title is set.
 */
package com.a4x.a4xvideoanalysis

import android.content.Context
import com.ai.addx.model.response.BirdModel
import com.ai.addxbase.BaseCoreSwap
import multitype.MultiTypeItem

/**
 * The private constructor means instances come only from the Factory methods below.
 */
class BirdOption private constructor() :
    MultiTypeItem {
    var optionDisplayText: String? = null
    var optionsTitle: String? = null
    var titleTopMargin: Int = 0

    var otherOptionType: Int = 0

    var birdStdName: String? = null
    var birdIconUrl: String? = null

    /**
     * createTitle and createBirdInfo leave this at -1; createBirdInfo supplies birdIconUrl
     * instead.
     */
    var birdIconRes: Int? = -1

    override fun getItemType(): Int {
        // Only createTitle sets optionsTitle, so titles are type 1 and every option is type 2.
        return if (this.optionsTitle != null) 1 else 2
    }

    companion object Factory {

        fun createTitle(title: String, topMargin: Int): BirdOption {
            val option = BirdOption()
            option.optionsTitle = title
            option.titleTopMargin = topMargin
            return option
        }

        fun createOtherOption(context: Context, type: Int): BirdOption {
            val birdOption = BirdOption()
            birdOption.otherOptionType = type
            // Type 1 gets the "not a bird" icon and text; any other value, such as 0 or 2, gets
            // the unknown-bird entry.
            when (type) {
                1 -> {
                    birdOption.birdIconRes = R.drawable.ic_others
                    birdOption.optionDisplayText = BaseCoreSwap.string(R.string.not_a_bird_selection, context)
                }

                else -> {
                    birdOption.birdIconRes = R.drawable.library_birds
                    birdOption.optionDisplayText = BaseCoreSwap.string(R.string.unknown_bird_selection, context)
                }
            }
            return birdOption
        }

        fun createBirdInfo(bird: BirdModel): BirdOption {
            val birdOption = BirdOption()
            birdOption.birdStdName = bird.stdName
            birdOption.birdIconUrl = bird.wikiBirdIcon
            // The displayed text comes from matchName, while stdName is kept separately in
            // birdStdName.
            birdOption.optionDisplayText = bird.matchName
            return birdOption
        }
    }
}

/*
 * Sorts a list of country items in place by name, using a Collator for the Chinese locale, and
 * returns that same list.
 */
package com.ai.guard.vicohome.utils

import com.ai.addx.model.response.CountryListResponse
import java.text.Collator
import java.util.Locale

class CountrySort {
    companion object{
        fun usSort(cats: MutableList<CountryListResponse.CountryItem>): List<CountryListResponse.CountryItem> {
            // The Collator orders names by Chinese-locale rules rather than by raw character
            // codes.
            var comparator: Comparator<Any> = Collator.getInstance(Locale.CHINA)
            cats.sortWith(kotlin.Comparator<CountryListResponse.CountryItem> { o1, o2 ->
                comparator.compare(o1.name, o2.name)
            })
            return cats;
        }
    }
}

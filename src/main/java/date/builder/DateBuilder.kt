/*
 * Collects date parts in mutable fields and turns them into a ktor GMTDate; build() throws unless
 * all six are set, through !! or the uninitialised lateinit month.
 */
package date.builder

import io.ktor.util.date.GMTDate
import io.ktor.util.date.Month

class DateBuilder {

    var seconds: Int? = null

    var minutes: Int? = null

    var hours: Int? = null

    var dayOfMonth: Int? = null

    lateinit var month: Month

    var year: Int? = null

    fun build(): GMTDate = GMTDate(
        seconds = seconds!!,
        minutes = minutes!!,
        hours = hours!!,
        dayOfMonth = dayOfMonth!!,
        month = month,
        year = year!!
    )
}

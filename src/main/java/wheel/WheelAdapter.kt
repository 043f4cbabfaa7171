package wheel

/**
 * The items of a WheelView, shown with their toString().
 */
class WheelAdapter<T>(private val items: List<T>) {

    val itemsCount: Int
        get() = items.size

    fun getItem(index: Int): T? = items.getOrNull(index)

    fun indexOf(item: T): Int = items.indexOf(item)
}

/*
 * Stores a value behind a Kotlin property delegate and, after each write, calls an overridable
 * afterChange hook with the old and new values; the hook runs even when both are equal.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(private var value: V):
    ReadWriteProperty<Any?, V>{
    protected open fun afterChange(oldValue: V, property: KProperty<*>, newValue: V){

    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        this@ObservableProperty.value = value
        afterChange(oldValue, property, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}

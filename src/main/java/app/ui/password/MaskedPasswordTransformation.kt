/*
 * Wraps the platform password masking's output so that, when AppFuntionHelper.isKIWIBIT() is true,
 * each character equal to dot is shown as bigDot and every other character passes through.
 */
package app.ui.password

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.ai.addxbase.util.AppFuntionHelper

class MaskedPasswordTransformation : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val passwordTransformedSource = super.getTransformation(source, view)
        return MaskedCharSequence(passwordTransformedSource)
    }

    private class MaskedCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        /**
         * The flag is checked on every character read, so the mask follows its current value
         * rather than its value when the transformation was made.
         */
        override fun get(index: Int): Char {
            if (AppFuntionHelper.isKIWIBIT()) {
                // Swap the small bullet mask for a larger one
                return if (source[index] == dot) bigDot else source[index]
            }
            return source[index]
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return source.subSequence(startIndex, endIndex)
        }

        val dot: Char
            get() = 0x2022.toChar()

        val bigDot: Char
            get() = 0x25CF.toChar()
    }
}

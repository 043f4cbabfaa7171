/*
 * Singleton factory function that returns BaseTabHolder.create() on each call.
 */
package com.ai.guard.vicohome.modules

import hometab.BaseTabHolder

internal object ViewHolderFactory : () -> BaseTabHolder {
    override fun invoke(): BaseTabHolder {
        return BaseTabHolder.create()
    }
}

/*
 * Singleton function object whose every invocation returns CameraTitleView.create().
 */
package com.ai.guard.vicohome.modules.home

import DeviceTypeConstants.CameraTitleView

object CameraTitleViewFactory : () -> CameraTitleView {
    override fun invoke(): CameraTitleView = CameraTitleView.create()
}

package com.ai.addxsettings.ui.aiassistant

object AppConstant {
    /** Request code of the car name editor; its answer is told apart by its result code. */
    const val REQUEST_CODE = 301
}

package ble

import com.ai.addxbase.mvvm.BaseActivity

/**
 * The base of the screens that talk to a camera over Bluetooth. While one of them is on top, an
 * expired login does not interrupt it with the login dialog.
 */
abstract class BleActivity : BaseActivity()

/*
 * Blank host activity for the bind flow; the "data" int extra, an ADDXBind.Companion.Type ordinal,
 * decides what it does. Every create clears the session values, but only a fresh create dispatches
 * the type, sets ADDXBind.isInBindFlow and registers a BindTrackReporter. START_BIND opens the
 * Wi-Fi or AP first step for a result and finishes once that step returns; any other type finishes
 * at once. onDestroy stops device discovery and clears the in-flow flag. clearBind and onNewIntent
 * let callers close this page by sending it another intent.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindCoreRigister
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrackReporter
import com.ai.addxbind.devicebind.BindUtil
import com.ai.addxbind.devicebind.utils.BindLogger

/**
 * Blank entry page that starts or ends the bind flow depending on the intent type.
 */
class BlankFinishActivity : BaseActivity() {

    /**
     * 检查intent意图
     */
    fun checkIntentType() {
        // A missing extra defaults to BLANK, and a null intent yields a null type that falls into
        // else; both just finish.
        val type = intent?.getIntExtra(
            "data",
            ADDXBind.Companion.Type.BLANK.ordinal
        )
        when (type) {
            ADDXBind.Companion.Type.BLANK.ordinal -> {
                finish()
            }

            ADDXBind.Companion.Type.START_BIND.ordinal -> {
                val isWifiConfig =
                    intent.getBooleanExtra("bind_type_wifi", true)
                if (isWifiConfig) {
                    startActivityForResult(
                        Intent(this, AddDevice1Activity::class.java),
                        0
                    )
                } else {
                    startActivityForResult(
                        Intent(this, AddAPDevice1Activity::class.java),
                        0
                    )
                }
            }

            ADDXBind.Companion.Type.FINISH_ALL.ordinal -> {
                finish()
            }

            else -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BindLogger.INSTANCE.d(
            TAG,
            "onActivityResult type = ${intent?.getIntExtra(
                "data",
                ADDXBind.Companion.Type.BLANK.ordinal
            )}"
        )

        // This checks the launching intent, not the returned data, so a START_BIND page finishes
        // whatever resultCode comes back.
        if (intent.getIntExtra(
                "data",
                ADDXBind.Companion.Type.BLANK.ordinal
            ) == ADDXBind.Companion.Type.START_BIND.ordinal
        ) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent?.getIntExtra(
            "data",
            ADDXBind.Companion.Type.BLANK.ordinal
        )
        BindLogger.INSTANCE.d(TAG, "onCreate type = $type")
        // These resets run on every create, including a recreated instance that finishes right
        // away.
        BindSessionStore.setBindCodeLocal(BindUtil.bindCodeByLocal)
        BindSessionStore.setBindSession("")
        BindSessionStore.setBindUserSn("")
        // A non-null state means the system recreated the page, so it finishes instead of
        // restarting the flow.
        if (savedInstanceState == null) {
            // 正常流程，需要初始化各种值
            checkIntentType()
            // Set after dispatch, so it is true even when the page has already called finish;
            // onDestroy resets it.
            ADDXBind.isInBindFlow = true
            BindCoreRigister.get().register(BindTrackReporter())
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BindLogger.INSTANCE.i(TAG, "onDestroy setInBindFlow")
        // Runs on every exit path, including an immediate finish, so discovery never outlives this
        // page.
        BindCore.getInstance().stopDiscoverDevice()
        ADDXBind.isInBindFlow = false
    }

    companion object {
        /**
         * A new instance receiving FINISH_ALL finishes in checkIntentType; an existing instance
         * that gets it through onNewIntent finishes there.
         */
        fun clearBind(context: Context) {
            val intent = Intent(context, BlankFinishActivity::class.java)
            intent.putExtra(
                "data",
                ADDXBind.Companion.Type.FINISH_ALL.ordinal
            )
            context.startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        BindLogger.INSTANCE.d(
            TAG, "onNewIntent type = ${
                intent.getIntExtra(
                    "data",
                    ADDXBind.Companion.Type.BLANK.ordinal
                )
            }"
        )
        // Any new intent finishes the page, whatever its type.
        finish()
    }
}

package com.ai.guard.vicohome

import com.belvovia.common.utils.LogUtils

object DialogManager {

    /**
     * Order matters: ordinal sets each type's bit (1, 2, 4, 8) and which types come before it, so
     * reordering entries changes both.
     */
    enum class DialogType(val requiresPrevious: Boolean) {
        // first draw, no need to check previous
        FREE_TRIAL(false),

        // must be after free trial
        PLAYSTORE_RATING(true),

        // must be after playstore rating
        FREE_LICENSE(true),

        // must be after free license
        MARKETING_BLACK_5(true);

        // 位值
        val bitValue: Int = 1 shl ordinal

        companion object {
            val ALL_TYPES: List<DialogType> = values().toList()

            fun fromBitValue(bitValue: Int): DialogType? {
                return values().find { it.bitValue == bitValue }
            }
        }
    }

    private val pendingDialogs = HashMap<DialogType, Runnable>()
    private var dealedDialogsBits = 0

    private fun isDialogDealed(dialogType: DialogType): Boolean {
        return (dealedDialogsBits and dialogType.bitValue) == dialogType.bitValue
    }

    fun getDealedDialogsState(): Int {
        return dealedDialogsBits
    }

    /**
     * Runs the given action right away.
     *
     * @param dialogtype
     * @param runnable
     */
    fun listenerDialogOrRunIfCanShow(dialogtype: DialogType, runnable: Runnable) {
        runnable.run()
    }

    fun reportDialogDealed(dialogType: DialogType) {
        LogUtils.d("DialogManager", "reportDialogDealed $dialogType")
        // A repeated report returns here, so it cannot trigger a second pending action.
        if (isDialogDealed(dialogType)) {
            return
        }

        dealedDialogsBits = dealedDialogsBits or dialogType.bitValue

        // check the first not-yet-dealed dialog can draw
        run outer@{
            // Walks in declaration order and stops at the first undealt type whose earlier types
            // are all dealt, even if it has no pending action.
            DialogType.ALL_TYPES.forEach { pendingDialog ->
                if (isDialogDealed(pendingDialog)) {
                    return@forEach
                }

                if (pendingDialog.requiresPrevious) {
                    // check previous are all dealt
                    val previousDialogs: List<DialogType> = DialogType.values().take(pendingDialog.ordinal)
                    val allPreviousDealt = previousDialogs.all { isDialogDealed(it) }

                    if (!allPreviousDealt) {
                        return@forEach
                    }
                }

                // is first not-yet-dealed dialog, and satisfy previous condition, can draw
                val withRunnable = pendingDialogs.remove(pendingDialog)
                withRunnable?.run()
                return@outer
            }
        }
    }

    fun resetDialogState() {
        // With all bits cleared, every type counts as undealt again.
        dealedDialogsBits = 0
        pendingDialogs.clear()
    }
}

package com.ai.guard.vicohome.dialog

/**
 * 弹窗任务数据类
 */
data class PopupDialogTask(
    val dialogId: String,
    val priority: Int,
    val checkCondition: ((Boolean) -> Unit) -> Unit, // 可显示检查的回调
    val showDialog: (() -> Unit) -> Unit, // 显示弹窗的回调
    // 强制显示标记
    val forceShow: Boolean = false
)

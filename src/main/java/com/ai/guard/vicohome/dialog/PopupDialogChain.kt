/*
 * Runs a fixed list of dialog tasks one at a time. A task is skipped if it was already shown
 * (unless forced) or if its asynchronous condition check says no; otherwise it is marked shown and
 * displayed, and the chain advances only when the dialog reports it has finished. Past the last
 * task, completion fires the constructor callback and then the callback passed to start, each
 * once.
 */
package com.ai.guard.vicohome.dialog

import com.belvovia.common.utils.LogUtils

/**
 * 表示一个弹窗链的类，主要用于管理一系列相关的弹窗
 * 每一条链可以执行一系列弹窗，并在全部完成后回调
 */
class PopupDialogChain(
    private val id: String,
    private val type: String,
    private val priority: Int,
    private val dialogSequence: List<PopupDialogTask>,
    private val onComplete: () -> Unit = {}
) {
    private val TAG = "PopupDialogChain"
    private var currentIndex = 0
    private var isStarted = false
    private var isCompleted = false
    private var startCallback: (() -> Unit)? = null
    
    // 获取该链的ID
    fun getId(): String {
        return id
    }
    
    // 获取该链的类型
    fun getType(): String {
        return type
    }
    
    // 获取该链的优先级
    fun getPriority(): Int {
        return priority
    }
    
    // 获取链的完成进度百分比
    fun getProgressPercentage(): Int {
        if (dialogSequence.isEmpty()) return 100
        // Integer division rounds down, so 2 of 3 tasks done gives 66.
        return (currentIndex * 100) / dialogSequence.size
    }
    
    // 开始弹窗链，并提供完成后的回调
    fun start(onComplete: () -> Unit) {
        // Only the first call has any effect, and later calls neither restart the chain nor
        // replace the callback.
        if (isStarted) return
        isStarted = true
        startCallback = onComplete
        
        if (dialogSequence.isEmpty()) {
            markCompleted()
            return
        }
        
        processNextDialog()
    }
    
    // 处理链中的下一个弹窗
    private fun processNextDialog() {
        if (currentIndex >= dialogSequence.size) {
            markCompleted()
            return
        }
        
        val current = dialogSequence[currentIndex]
        
        // 检查此弹窗是否已经显示过，除非它被标记为强制显示
        if (!current.forceShow && PopupChainManager.isDialogAlreadyShown(current.dialogId)) {
            LogUtils.d(TAG, "Dialog ${current.dialogId} has been shown before, skipping")
            currentIndex++
            processNextDialog()
            return
        }
        
        // 否则检查条件并显示弹窗
        current.checkCondition { shouldShow ->
            if (shouldShow) {
                LogUtils.d(TAG, "Showing dialog: ${current.dialogId}")
                // 标记为已显示
                PopupChainManager.markDialogAsShown(current.dialogId)
                // The ID is recorded before showDialog, so it counts as shown in any later chain
                // even while this dialog is still open.
                current.showDialog {
                    // 显示完成后执行的回调
                    LogUtils.d(TAG, "Dialog completed: ${current.dialogId}")
                    currentIndex++
                    processNextDialog()
                }
            } else {
                LogUtils.d(TAG, "Condition not met for dialog: ${current.dialogId}, skipping")
                currentIndex++
                processNextDialog()
            }
        }
    }
    
    // 标记链已完成
    private fun markCompleted() {
        if (isCompleted) return
        
        LogUtils.d(TAG, "Dialog chain completed: $id")
        isCompleted = true
        // The constructor callback runs before startCallback, which may hand over to the next
        // chain in PopupChainManager.
        onComplete()
        startCallback?.invoke()
    }
}

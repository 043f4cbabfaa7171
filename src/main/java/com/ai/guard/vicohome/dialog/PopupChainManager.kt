/*
 * Keeps a registry of dialog chains by ID and runs at most one at a time. startChain marks a
 * registered chain active and starts it, and the chain's completion callback removes it, notifies
 * listeners and starts the best remaining chain. Chains registered while another runs wait for
 * that handoff. The set of shown dialog IDs is shared with PopupDialogChain, so once a dialog has
 * been shown it is skipped in every chain until reset.
 */
package com.ai.guard.vicohome.dialog

import com.belvovia.common.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理多个弹窗链的提交和移除
 */
object PopupChainManager {
    private const val TAG = "PopupChainManager"
    
    // 存储已注册的链
    private val chainsById = ConcurrentHashMap<String, PopupDialogChain>()
    
    // 当前活动的链
    private var activeChain: PopupDialogChain? = null
    
    // 链完成回调
    private val completionListeners = CopyOnWriteArrayList<ChainCompletionListener>()
    
    // 跟踪已显示的弹窗ID
    private val shownDialogIds = HashSet<String>()
    
    // 标记弹窗为已显示
    fun markDialogAsShown(dialogId: String) {
        LogUtils.d(TAG, "Marking dialog as shown: $dialogId")
        // Adding an ID already present does nothing, and the set lives only in memory.
        shownDialogIds.add(dialogId)
    }
    
    // 检查弹窗是否已显示
    fun isDialogAlreadyShown(dialogId: String): Boolean {
        return shownDialogIds.contains(dialogId)
    }
    
    // 链完成监听器
    interface ChainCompletionListener {
        fun onChainCompleted(chainId: String, chain: PopupDialogChain?)
    }
    
    // 注册链
    fun registerChain(chainId: String, chain: PopupDialogChain) {
        LogUtils.d(TAG, "Registering chain: $chainId with priority: ${chain.getPriority()}")
        // Registering an existing ID replaces the earlier chain.
        chainsById[chainId] = chain
    }
    
    // 开始指定ID的链，如果已有活动链则不执行
    fun startChain(chainId: String): Boolean {
        if (activeChain != null) {
            LogUtils.d(TAG, "Cannot start chain $chainId: another chain is active")
            return false
        }
        
        val chain = chainsById[chainId] ?: return false
        LogUtils.d(TAG, "Starting chain: $chainId")
        // activeChain is set before chain.start because a chain whose dialogs are all already
        // shown, or that has none, completes synchronously, and onChainCompleted clears
        // activeChain. Assigning it afterwards would leave a finished chain marked active.
        activeChain = chain
        
        // 链完成后处理下一个链
        chain.start {
            onChainCompleted(chainId)
        }
        
        return true
    }
    
    // 当链完成时的回调
    private fun onChainCompleted(chainId: String) {
        LogUtils.d(TAG, "Chain completed: $chainId")
        val completedChain = chainsById.remove(chainId)
        // Clearing activeChain first lets the startChain call below succeed. The next chain is the
        // remaining one with the highest priority, with ties going to the smaller ID, so chains
        // a:1, b:3 and c:3 start b.
        activeChain = null
        
        // 通知所有监听器
        completionListeners.forEach { it.onChainCompleted(chainId, completedChain) }
        
        // 查找下一个要执行的链
        val nextChain = chainsById.entries
            .sortedWith(compareByDescending<Map.Entry<String, PopupDialogChain>> { it.value.getPriority() }
                .thenBy { it.key })
            .firstOrNull()
            ?.key
        
        // 启动下一个链
        nextChain?.let { startChain(it) }
    }
    
    // 添加链完成监听器
    fun addChainCompletionListener(listener: ChainCompletionListener) {
        // The duplicate check uses equals, so the same listener is notified only once per
        // completion.
        if (!completionListeners.contains(listener)) {
            completionListeners.add(listener)
        }
    }
    
    // 移除链完成监听器
    fun removeChainCompletionListener(listener: ChainCompletionListener) {
        completionListeners.remove(listener)
    }
    
    // 检查指定ID的链是否已注册
    fun isChainRegistered(chainId: String): Boolean {
        return chainsById.containsKey(chainId) || activeChain?.getId() == chainId
    }
    
    // 检查具有特定类型弹窗的链是否都已完成
    fun areAllChainsOfTypeCompleted(chainType: String): Boolean {
        for (chain in chainsById.values) {
            if (chain.getType() == chainType) {
                return false
            }
        }
        // 还需要检查当前活动的链
        return activeChain?.getType() != chainType
    }
    
    // 检查是否可以显示特定优先级的弹窗
    fun canShowDialogWithPriority(priority: Int): Boolean {
        LogUtils.d(TAG, "canShowDialogWithPriority invoked, priority $priority")
        // Only strictly higher priorities block. With an active chain of priority 5, asking for 5
        // returns true and asking for 4 returns false, and waiting chains are checked the same way
        // below.
        if (activeChain != null && activeChain!!.getPriority() > priority) {
            LogUtils.d(TAG, "canShowDialogWithPriority invoked failed activeChain ${activeChain?.getId()}, priority ${activeChain?.getPriority()}")
            return false
        }

        for (chain in chainsById.values) {
            if (chain.getPriority() > priority) {
                return false
            }
        }

        return true
    }
    
    // 清理所有链
    fun reset() {
        LogUtils.d(TAG, "Resetting PopupChainManager state")
        chainsById.clear()
        activeChain = null
        completionListeners.clear()
        shownDialogIds.clear()
    }
    
    // 判断指定ID的链是否已完成
    fun getChainCompletionStatus(chainId: String): Boolean? {
        // The result is never null, and an ID that was never registered also reports completed.
        return !chainsById.containsKey(chainId) && activeChain?.getId() != chainId
    }
}

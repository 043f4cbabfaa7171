package com.ai.guard.vicohome.modules.mine.account

/**
 * A one-argument callback of the account screens' LiveData observers (see LambdaObserver).
 */
typealias ObserverCallback = (Any?) -> Unit

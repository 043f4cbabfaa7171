package com.ai.guard.vicohome.dialog

/**
 * A popup step of a chain written with plain callbacks: a synchronous "can show" check and a show
 * action that ends the step once it has run.
 */
typealias PopupDialogNode = PopupDialogTask

fun PopupDialogNode(
    dialogId: String,
    priority: Int,
    canShow: () -> Boolean,
    show: () -> Unit,
): PopupDialogTask = PopupDialogTask(
    dialogId,
    priority,
    { result -> result(canShow()) },
    { done ->
        show()
        done()
    },
)

package com.a4x.payment.fragment

// PaymentFreeFragment's dialog buttons under the names it uses; each one is written in its own file.

/** Confirms the plan-activated dialog and refreshes the Birds tab. */
internal typealias PlanActivatedConfirmListener = RefreshBirdTabDialogListener

/** Closes the payment-failed dialog. */
internal typealias PayFailedConfirmListener = DismissDialogListener

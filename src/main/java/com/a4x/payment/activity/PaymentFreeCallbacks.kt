package com.a4x.payment.activity

// PaymentFreeActivity's callbacks under the names it uses; each one is written in its own file.

/** Copies the yearly and monthly store prices onto the products and fills the bottom pay area. */
typealias AbProductListCallback = ProductListResultCallback

/** Shows the single recommended product's price. */
typealias SingleProductCallback = ProductPriceCallback

/** Closes the guide with RESULT_OK once the plan is activated. */
typealias PaySuccessClickListener = DismissAndFinishDialogListener

/** Closes the payment-failed dialog. */
typealias PayFailClickListener = DismissDialogClickListener

/** Closes the guide after a successful purchase. */
typealias PayResultCallback = PaymentFreeFinishCallback

package com.a4x.payment

/**
 * The retry button of the card-pay error sheet: the same pre-build-then-pay action as the first try.
 */
typealias GooglePayRetryAction = StartGooglePayCallback

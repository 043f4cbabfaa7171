package com.quanenix.paymentcore.google

import com.pay.paymentcore.GoogleProduct

/** A product parsed from Google Play's product details. */
typealias PayItem = GoogleProduct

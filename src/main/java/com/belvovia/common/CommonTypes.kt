package com.belvovia.common

/**
 * CommonUtils' nested types under the top-level names that some Kotlin callers import.
 */
typealias PermissionState = CommonUtils.PermissionState
typealias ActionResult = CommonUtils.ActionResult
typealias ResultListener = CommonUtils.ResultListener

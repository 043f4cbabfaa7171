/*
 * Mutable value holder with Int name and icon fields and a tagName string.
 */
package com.ai.addxbase

data class TagInfo(var name: Int, var icon: Int, var tagName: String)

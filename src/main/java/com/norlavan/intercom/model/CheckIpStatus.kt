/*
 * Mutable pair of a continue flag, default true, and a count, default zero.
 */
package com.norlavan.intercom.model

data class CheckIpStatus(
    var canContinue:Boolean = true,
    var count:Int = 0
)

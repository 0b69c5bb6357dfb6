/*
 * Carries paging state; BaseListAdapter compares its row count with total to tell whether more
 * rows remain.
 */
package com.norlavan.intercom.base

data class PagedListData (
    var total: Int = 0,
    var timestamp: String? = null
)

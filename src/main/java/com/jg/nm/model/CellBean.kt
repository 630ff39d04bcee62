/*
 * Mutable state for one board cell; new cells start covered, at level 0.
 */
package com.jg.nm.model

data class CellBean(
    var isCover: Boolean = true,
    var isBlock: Boolean = false,

    var isRed: Boolean = false,

    var level: Int = 0
)

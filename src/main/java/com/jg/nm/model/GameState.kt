package com.jg.nm.model

/**
 * The board's 16 cells, index = row * 4 + column, and the selected cell's index (-1 for none).
 */
data class GameState(
    val cells: List<CellBean>,
    val selectedIndex: Int = -1
)

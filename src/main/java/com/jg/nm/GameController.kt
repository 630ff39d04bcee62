/*
 * Keeps the game in one Compose state and applies taps to it. Each tap that changes the board
 * builds new cells and a new GameState. Readers of state therefore see a fresh value, and the
 * selection is cleared.
 */
package com.jg.nm

import androidx.compose.runtime.mutableStateOf
import com.jg.nm.model.CellBean
import com.jg.nm.model.GameState
import kotlin.math.abs

object GameController {
    // A new game: one red and one blue piece of each level 1..8, shuffled, all covered.
    val state = mutableStateOf(GameState((1..8).flatMap { listOf(CellBean(isRed = true, level = it), CellBean(level = it)) }.shuffled()))

    // Flips a covered cell, moves or eats with the selected piece, or selects a face-up piece.
    fun onItemClick(index: Int) {
        val from = state.value.selectedIndex
        // Cells are copied because the flip below sets isCover on a cell, which would otherwise
        // change the state being replaced.
        val cells = state.value.cells.map { it.copy() }.toMutableList()
        val cell = cells[index]
        if (cell.isCover) {
            cell.isCover = false
        } else if (from >= 0 && isNextTo(from, index) && (cell.isBlock || cell.isRed != cells[from].isRed && canEat(cells[from].level, cell.level))) {
            cells[index] = cells[from]
            // The mover's old cell becomes an empty face-up cell.
            cells[from] = CellBean(isCover = false, isBlock = true)
        } else {
            // When there is no flip and no legal move, an empty cell is ignored, and any face-up
            // piece of either colour becomes selected.
            if (!cell.isBlock) state.value = state.value.copy(selectedIndex = index)
            return
        }
        state.value = GameState(cells)
    }

    // One step up, down, left or right, never across a row's end.
    private fun isNextTo(a: Int, b: Int) = abs(a - b) == 4 || abs(a - b) == 1 && a / 4 == b / 4

    // The same or a lower level; the rat (1) eats the elephant (8), which never eats the rat.
    private fun canEat(level: Int, other: Int) = level == 1 && other == 8 || !(level == 8 && other == 1) && level >= other
}

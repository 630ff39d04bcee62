/*
 * Sets boards straight into GameController's state, taps cells of the running activity and
 * compares the resulting state. Each test writes its own board first because the controller is a
 * single object shared by every test.
 */
package com.jg.nm

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jg.nm.model.CellBean
import com.jg.nm.model.GameState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Taps cells of the running MainActivity. A board is written "r1 b8 . R3": red or blue and level, "." empty, capital covered; cells not given are empty. */
@RunWith(AndroidJUnit4::class)
class GameControllerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun stopClock() {
        // A selected piece's arcs swing for as long as it stays selected, so the clock is advanced by hand.
        rule.mainClock.autoAdvance = false
    }

    /**
     * Missing cells are padded with ".", which is an empty, face-up cell of level 0. "B3" is
     * covered, blue and level 3.
     */
    private fun cells(board: String) = board.split(" ").let { it + List(16 - it.size) { "." } }.map {
        CellBean(isCover = it[0].isUpperCase(), isBlock = it == ".", isRed = it[0] in "rR", level = it.drop(1).toIntOrNull() ?: 0)
    }

    private fun board(board: String): GameState {
        GameController.state.value = GameState(cells(board))
        // One frame lets the UI show the new board before any tap.
        rule.mainClock.advanceTimeByFrame()
        return GameController.state.value
    }

    private fun tap(vararg indexes: Int) = indexes.forEach {
        // Clickable nodes come in layout order, row by row, so node i is cell i.
        rule.onAllNodes(hasClickAction())[it].performClick()
        rule.mainClock.advanceTimeByFrame()
    }

    private val state get() = GameController.state.value

    @Test
    fun tapOnCoveredCellTurnsItFaceUpAndClearsTheSelection() {
        board("B3 r1")
        // Selects r1, then flips B3; the flip replaces the state and so drops the selection.
        tap(1, 0)
        assertEquals(GameState(cells("b3 r1")), state)
        rule.onAllNodes(hasClickAction())[0].assertTextEquals("狗")
    }

    @Test
    fun tapOnFaceUpPieceSelectsIt() {
        board("r3 b2 . . r1")
        tap(0)
        assertEquals(0, state.selectedIndex)
        tap(4)
        assertEquals(4, state.selectedIndex)
        // A face-up enemy piece is selected too, and it replaces the old selection.
        tap(1)
        assertEquals(GameState(cells("r3 b2 . . r1"), 1), state)
    }

    @Test
    fun selectedPieceMovesOneStepToAnEmptyCell() {
        board(". r2")
        // Cell 5 is directly below cell 1, four indexes on.
        tap(1, 5)
        assertEquals(GameState(cells(". . . . . r2")), state)
    }

    @Test
    fun selectedPieceEatsAnEnemyOfTheSameOrALowerLevelAndTheRatEatsTheElephant() {
        // The rat eats the elephant, the elephant cannot eat the rat, equal levels eat, and a
        // lower level cannot eat a higher one.
        for ((start, after) in listOf("r1 b8" to ". r1", "r8 b1" to "r8 b1", "r5 b5" to ". r5", "r4 b5" to "r4 b5")) {
            board(start)
            tap(0, 1)
            assertEquals(start, cells(after), state.cells)
        }
    }

    @Test
    fun otherTapsChangeNothing() {
        val before = board("r2 . . b3")
        tap(1)
        assertEquals(before, state)
        // Selects b3. Cell 4 starts the next row and cell 1 is two steps away, so neither is next
        // to 3 and the selection stays.
        tap(3, 4, 1)
        assertEquals(before.copy(selectedIndex = 3), state)
    }
}

/*
 * Checks a fresh game: sixteen clickable cells that show no text, every piece covered, and one
 * piece per level for each colour.
 */
package com.jg.nm

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertAll
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithSixteenCoveredPieces() {
        val cells = rule.onAllNodes(hasClickAction())
        cells.assertCountEquals(16)
        // Covered cells have no Text, so no level shows before a flip.
        cells.assertAll(SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        val pieces = GameController.state.value.cells
        assertTrue(pieces.all { it.isCover && !it.isBlock })
        // Sorting makes the level check independent of the shuffle.
        assertEquals((1..8).toList(), pieces.filter { it.isRed }.map { it.level }.sorted())
        assertEquals((1..8).toList(), pieces.filter { !it.isRed }.map { it.level }.sorted())
    }
}

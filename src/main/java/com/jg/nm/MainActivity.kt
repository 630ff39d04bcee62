/*
 * Draws the board and lays one CellView over it for each cell, in row order. Each CellView is
 * given its cell and its index.
 */
package com.jg.nm

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import com.jg.nm.view.BoardView
import com.jg.nm.view.CellView

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The 60dp cells, 4 rows of 4, over the board's 4x4 grid.
            Box {
                BoardView()
                Column {
                    for (row in 0 until 4) {
                        Row {
                            for (column in 0 until 4) {
                                // Reading state.value here makes Compose redraw the grid whenever
                                // the state changes. The index follows GameState's order, so row
                                // 1, column 2 is index 6.
                                CellView(GameController.state.value.cells[row * 4 + column], row * 4 + column)
                            }
                        }
                    }
                }
            }
        }
    }
}

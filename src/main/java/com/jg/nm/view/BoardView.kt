/*
 * Draws a fixed-size blue 4x4 grid outline on a Compose Canvas, with each cell 60dp square. All
 * sizes are kept in dp and converted to pixels with the display metrics of the application
 * instance before each draw call, because canvas coordinates are in pixels. Horizontal lines span
 * the full width at quarter heights, and vertical lines span the full height at quarter widths.
 */
package com.jg.nm.view

import android.util.TypedValue
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import com.jg.nm.MyApplication

/**
 * Takes no parameters, so every call draws the same empty grid whatever the cell state is.
 */
@Composable
fun BoardView() {
    // The 240dp size here must match w and h below; changing only one makes the grid extend past
    // the canvas or leave part of it empty.
    Canvas(modifier = Modifier.width(240.dp).height(240.dp)) {
        // Width and height are in dp, not pixels; each use goes through applyDimension first.
        val w = 240f
        val h = 240f
        // One cell's size is 240 / 4 = 60dp, so lines sit at 60, 120 and 180dp; on a density 2.0
        // screen these become 120, 240 and 360px.
        val offsetW = w / 4
        val offsetH = h / 4
        // 4x4 grid: outer frame, then three horizontal and three vertical lines (sizes in dp)
        drawIntoCanvas { canvas ->
            val paint = Paint().apply {
                color = Color.Blue
                // Stroke style outlines the frame rectangle instead of filling it, so the
                // rectangle does not cover the lines.
                style = PaintingStyle.Stroke
            }
            // The frame runs from the origin to (w, h) converted to pixels, for example 480 by
            // 480px at density 2.0.
            canvas.drawRect(
                Rect(0f, 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            // Horizontal lines: y is a multiple of offsetH, and x runs from 0 to the full
            // converted width.
            canvas.drawLine(
                Offset(0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH, MyApplication.instance.resources.displayMetrics)),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            canvas.drawLine(
                Offset(0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH * 2, MyApplication.instance.resources.displayMetrics)),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH * 2, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            canvas.drawLine(
                Offset(0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH * 3, MyApplication.instance.resources.displayMetrics)),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetH * 3, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            // Vertical lines: x is a multiple of offsetW, and y runs from 0 to the full converted
            // height.
            canvas.drawLine(
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW, MyApplication.instance.resources.displayMetrics), 0f),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            canvas.drawLine(
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW * 2, MyApplication.instance.resources.displayMetrics), 0f),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW * 2, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, MyApplication.instance.resources.displayMetrics)),
                paint
            )
            canvas.drawLine(
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW * 3, MyApplication.instance.resources.displayMetrics), 0f),
                Offset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetW * 3, MyApplication.instance.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, MyApplication.instance.resources.displayMetrics)),
                paint
            )
        }
    }
}

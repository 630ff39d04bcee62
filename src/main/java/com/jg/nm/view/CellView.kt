/*
 * Renders one board cell as a 60dp clickable slot whose content depends on the CellBean flags: an
 * empty space for a block, a placeholder image for a covered cell, or a coloured piece label
 * otherwise. Taps pass the cell's index to GameController.onItemClick. On each composition the
 * cell compares its index with the controller's selectedIndex. When they match, an Int animation
 * swinging between 0 and 135 drives two mirrored 45-degree arcs drawn over the piece.
 */
package com.jg.nm.view

import android.util.TypedValue
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jg.nm.GameController
import com.jg.nm.MyApplication
import com.jg.nm.R
import com.jg.nm.model.CellBean

@Composable
fun CellView(cellBean: CellBean, index: Int) {
    // Read from the controller's state on every composition, so the marker follows selectedIndex
    // changes without any local bookkeeping.
    val isSelected = index == GameController.state.value.selectedIndex
    // isCover is tested before isRed, so a covered cell gets the black border whatever its colour;
    // all three borders share the 55dp size and 20 percent rounded corners.
    val modifier = when {
        cellBean.isCover -> Modifier.width(55.dp).height(55.dp).border(1.dp, Color.Black, RoundedCornerShape(20))
        cellBean.isRed -> Modifier.width(55.dp).height(55.dp).border(1.dp, Color.Red, RoundedCornerShape(20))
        else -> Modifier.width(55.dp).height(55.dp).border(1.dp, Color.Blue, RoundedCornerShape(20))
    }

    // Levels 1 through 8 each map to one character; any other level, including 0 or a negative
    // value, shows "ERROR".
    val text = when (cellBean.level) {
        1 -> "鼠"
        2 -> "猫"
        3 -> "狗"
        4 -> "狼"
        5 -> "豹"
        6 -> "虎"
        7 -> "狮"
        8 -> "象"
        else -> "ERROR"
    }

    // The click handler sits on the outer 60dp column, so blocked and covered cells still report
    // their index.
    Column(modifier = Modifier.width(60.dp).height(60.dp).clickable { GameController.onItemClick(index) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A blocked cell keeps its 55dp footprint but draws nothing, so the grid stays aligned.
        if (cellBean.isBlock) {
            Box(
                modifier = Modifier.width(55.dp).height(55.dp)
            )
        } else if (cellBean.isCover) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(R.drawable.unknow), contentDescription = "")
            }
        } else {
            // Remembered toggle that picks the animation target; each flip starts a 100ms linear
            // run toward the other end.
            val animateState = remember { mutableStateOf(false) }
            // While selected, each finished animation flips the target so the arcs keep swinging
            val animate = animateIntAsState(
                targetValue = if (animateState.value) 135 else 0,
                animationSpec = tween(easing = LinearEasing, durationMillis = 100),
                finishedListener = { if (isSelected) animateState.value = !animateState.value }
            )
            // The Box stacks the Canvas on top of the bordered label, so the arcs overlay the
            // piece.
            Box(modifier = Modifier.height(55.dp).width(55.dp), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text= text, style = TextStyle(color = if (cellBean.isRed) Color.Red else Color.Blue, fontSize = 15.sp))
                }
                if (isSelected) {
                    // The null key makes this fire once when the selected branch enters
                    // composition. That gives the first flip, which the finished listener then
                    // keeps alternating; once deselected, the listener stops flipping.
                    LaunchedEffect(null) {
                        animateState.value = !animateState.value
                    }
                    // Remembered so the stroke settings survive recompositions; the width of 10 is
                    // in pixels, with round caps.
                    val paint: Paint = remember {
                        Paint().apply {
                            style = PaintingStyle.Stroke
                            strokeWidth = 10f
                            color = Color.Black
                            strokeCap = StrokeCap.Round
                        }
                    }
                    // A circle centred 27dp from the top-left with a 15dp radius, converted to
                    // pixels with the application's display metrics, so it sits roughly centred in
                    // the 55dp box. It is computed once and kept across recompositions.
                    val rect = remember {
                        Rect(
                            Offset(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    27f,
                                    MyApplication.instance.resources.displayMetrics
                                ),
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    27f,
                                    MyApplication.instance.resources.displayMetrics
                                )
                            ),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                15f,
                                MyApplication.instance.resources.displayMetrics
                            ),
                        )
                    }
                    // Arc angles run clockwise from three o'clock, so at value 0 this arc spans 0
                    // to 45 degrees.
                    Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
                        drawIntoCanvas { canvas ->
                            canvas.drawArc(
                                rect = rect,
                                startAngle = animate.value.toFloat(),
                                sweepAngle = 45f,
                                useCenter = false,
                                paint = paint
                            )
                            // Starting at 360 - value - 45 mirrors the first arc across the
                            // horizontal axis. At value 0 it spans 315 to 360 and meets the first
                            // arc at three o'clock. At 135 it spans 180 to 225 against 135 to 180,
                            // so the pair meets at nine o'clock.
                            canvas.drawArc(
                                rect = rect,
                                startAngle = (360 - animate.value - 45).toFloat(),
                                sweepAngle = 45f,
                                useCenter = false,
                                paint = paint
                            )
                        }
                    })
                }
            }
        }
    }

}

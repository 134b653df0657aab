/*
 * Draws a loading indicator in which one infinite transition drives two animations: a
 * back-and-forth pulse of the logo and a steady spin of a ring drawn behind it.
 * AnimatedLoadingLogo centers the rotating ring canvas and a white circular logo backdrop in one
 * Box. ClashyLoadingOverlay covers its space with a mostly opaque white layer and centers that
 * indicator at its default size.
 */
package com.telrono.app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.theme.Orange700

/**
 * Rotating ring (Orange 600/700 sweep gradient on a faint orange track) around a pulsing app logo
 * on a white circle.
 */
@Composable
fun AnimatedLoadingLogo(
    modifier: Modifier = Modifier,
    size: Dp = 52.dp
) {
    val transition = rememberInfiniteTransition(label = "loadingLogo")
    // Reverse mode grows the logo from 0.9 to 1.06 over 850 ms and then shrinks it back, so one
    // full pulse takes 1700 ms.
    val scale by transition.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 850, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logoScale"
    )
    // The default restart mode jumps from 360 back to 0, which shows no seam because both angles
    // give the same orientation; one turn takes 1200 ms at constant speed.
    val ringRotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing)
        ),
        label = "ringRotation"
    )

    // The extra 36.dp leaves 18.dp on each side for the ring; with the default 52.dp the box is
    // 88.dp wide.
    val boxSize = size + 36.dp

    Box(
        modifier = modifier.size(boxSize),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .size(boxSize)
                .graphicsLayer { rotationZ = ringRotation }
        ) {
            // Every arc is inset 6 px per side, so the 5 px stroke, which is centered on the path,
            // stays inside the canvas.
            drawArc(
                color = Orange600.copy(alpha = 0.12f),
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(6f, 6f),
                size = Size(this.size.width - 12f, this.size.height - 12f),
                style = Stroke(width = 5f, cap = StrokeCap.Round)
            )
            // With no stops given, the four colours sit at 0°, 120°, 240° and 360° clockwise from
            // the right edge. The arc starts at 12 o'clock (270°) in a transparent span, is orange
            // from 0° on, and fades out before its end at 180°.
            drawArc(
                brush = Brush.sweepGradient(listOf(Orange600, Orange700, Color.Transparent, Color.Transparent)),
                startAngle = -90f,
                sweepAngle = 270f,
                useCenter = false,
                topLeft = Offset(6f, 6f),
                size = Size(this.size.width - 12f, this.size.height - 12f),
                style = Stroke(width = 5f, cap = StrokeCap.Round)
            )
        }
        // Scale acts only at draw time, so the pulse never moves the ring or changes the slot the
        // logo takes in layout.
        Box(
            modifier = Modifier
                .scale(scale)
                .size(size)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            AppLogo(size = size)
        }
    }
}

@Composable
fun ClashyLoadingOverlay(modifier: Modifier = Modifier) {
    // At 0.92 alpha, whatever lies beneath still shows faintly through the white layer.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = 0.92f)),
        contentAlignment = Alignment.Center
    ) {
        AnimatedLoadingLogo()
    }
}

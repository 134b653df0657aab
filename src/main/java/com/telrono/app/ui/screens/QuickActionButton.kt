/*
 * Draws a small vertical action tile: an icon centred in a 52 dp pale-orange circle above a 12 sp
 * caption. The whole column is one click target.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.Orange100
import com.telrono.app.ui.theme.Orange600

@Composable
fun QuickActionButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 4 dp margin is part of the touch area.
    Column(
        Modifier.clickable(onClick = onClick).padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clip comes before background, so the fill is clipped to the circle. In the reverse order
        // a square would be painted behind the icon.
        Box(
            Modifier.size(52.dp).clip(CircleShape).background(Orange100),
            contentAlignment = Alignment.Center
        ) {
            // The icon has no content description, so accessibility services get only the caption.
            Icon(icon, contentDescription = null, tint = Orange600)
        }
        Spacer(Modifier.height(6.dp))
        Text(label, fontSize = 12.sp)
    }
}

/*
 * Draws one full-width tappable menu row with a tinted leading icon, a label that fills the
 * middle, and a trailing arrow. Because clickable is applied before padding, the whole padded row
 * is the touch target, not just the text.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange600

@Composable
fun ProfileMenuItem(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = Orange600)
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the label all the width left over, so the arrow stays pinned to the
        // right edge whatever the label's length.
        Text(label, modifier = Modifier.weight(1f))
        // Both icons have a null contentDescription, so accessibility services read only the label
        // for this row.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Gray500)
    }
}

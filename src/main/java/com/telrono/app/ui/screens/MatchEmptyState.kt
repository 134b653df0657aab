/*
 * Full-size centered placeholder with an orange icon, a bold title and a muted, centered message.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telrono.app.ui.theme.orange600

@Composable
fun MatchEmptyState(icon: ImageVector, title: String, text: String) {
    // spacedBy with CenterVertically puts 8dp between the three children and centers the group in
    // the 32dp-padded area.
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description makes the icon decorative, so accessibility services read
        // only the title and message.
        Icon(icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = orange600)
        Text(title, fontWeight = FontWeight.Bold)
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}

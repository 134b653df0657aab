/*
 * Shows a full-screen maintenance notice with a message and, if given, an optional time window.
 * The caller decides what the Retry button does.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.theme.gray900

/**
 * Both strings arrive ready to show; the window is already formatted by the caller.
 */
@Composable
fun MaintenanceScreen(message: String, formattedWindow: String, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so it has no content description.
        Icon(Icons.Filled.Build, contentDescription = null, tint = Orange600, modifier = Modifier.size(56.dp))
        Text("Under Maintenance", color = gray900, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // A blank message is replaced with a default sentence, so the notice never shows an empty
        // body.
        Text(
            message.ifBlank { "We are improving the app. Please check back soon." },
            color = Gray500,
            textAlign = TextAlign.Center
        )
        // A blank window hides the line instead of showing an empty gap between the message and
        // the button.
        if (formattedWindow.isNotBlank()) {
            Text(formattedWindow, color = gray900, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        }
        // Retry only calls onRetry; checking whether maintenance has ended is up to the caller.
        Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = Orange600)) {
            Text("Retry")
        }
    }
}

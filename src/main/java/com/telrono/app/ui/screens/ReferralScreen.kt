/*
 * Shows the user's referral code in large type and offers a Share button that hands a prepared
 * plain-text message to the system share sheet. The code arrives as a parameter, so the screen
 * keeps no state and loads nothing. The back arrow only calls onBack.
 */
package com.telrono.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange600

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReferralScreen(code: String, onBack: () -> Unit) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Referral") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Your referral code", color = Gray500)
            // A blank code shows a dash placeholder instead of an empty line.
            Text(code.ifBlank { "—" }, fontSize = 28.sp, fontWeight = FontWeight.Bold, color = Orange600)
            // Nothing to share until the user has a code.
            Button(
                onClick = {
                    val send = Intent(Intent.ACTION_SEND).apply {
                        // With the text/plain type, the chooser offers apps that accept a
                        // plain-text share.
                        type = "text/plain"
                        // The code is inserted exactly as given, with no trimming. The chooser is
                        // started inside runCatching, so any exception from startActivity is
                        // swallowed and the tap simply does nothing.
                        putExtra(Intent.EXTRA_TEXT, "Join me on PlayMax! Use my referral code: $code")
                    }
                    runCatching { context.startActivity(Intent.createChooser(send, "Share")) }
                },
                enabled = code.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = Orange600)
            ) {
                // The icon has no description, so the Share text beside it labels the button.
                Icon(Icons.Filled.Share, contentDescription = null)
                Text("Share", modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

/*
 * Shows a full-screen, scrollable update prompt: the minimum required version, an optional release
 * date and changelog, and an Update Now button. The caller supplies all four strings. The button
 * passes the trimmed download URL to whatever app handles an ACTION_VIEW intent for it.
 */
package com.telrono.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.theme.gray900

/** Has no way past it: the app stays behind this screen until the installed version is new enough. */
@Composable
fun ForceUpdateScreen(minRequired: String, released: String, changelog: String, downloadUrl: String) {
    // The context is read during composition because the click lambda cannot read a
    // CompositionLocal; it is needed there to start the viewer activity.
    val context = LocalContext.current
    // verticalScroll comes before padding, so the 24dp inset scrolls with the content and a long
    // changelog stays reachable. spacedBy with CenterVertically centres the group when it is
    // shorter than the screen.
    Column(
        Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so it has no content description; the heading next to it carries
        // the meaning.
        Icon(Icons.Filled.SystemUpdate, contentDescription = null, tint = Orange600, modifier = Modifier.size(56.dp))
        Text("Update Required", color = gray900, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // This shows the minimum version passed in, not the version installed on the device.
        Text("Version $minRequired", color = gray900, fontWeight = FontWeight.SemiBold)
        // A blank release date drops the line entirely instead of showing an empty "Released:"
        // label.
        if (released.isNotBlank()) {
            Text("Released: $released", color = Gray500)
        }
        if (changelog.isNotBlank()) {
            // The changelog is one centred text block, so any line breaks in the string are kept
            // as they are.
            Text(changelog, color = Gray500, textAlign = TextAlign.Center)
        }
        Button(
            onClick = {
                val url = downloadUrl.trim()
                // A blank URL does nothing; a URL no app can open is swallowed by runCatching.
                if (url.isNotBlank()) {
                    // Uri.parse is given the trimmed string, so leading or trailing spaces from
                    // the source do not reach the intent.
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = Orange600)
        ) { Text("Update Now") }
    }
}

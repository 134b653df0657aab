/*
 * Shows the privacy policy screen, taking its text from the shared settings map or from built-in
 * wording, and pops the back stack when the user goes back.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.LegalDocumentScreen

class PrivacyPolicyDestination(
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Reading settings.value inside the composable makes it recompose when the map changes,
        // and a missing key becomes an empty string.
        val privacyText = settings.value["privacy_text"].orEmpty()
        // Blank or whitespace-only text, such as "  ", shows the default wording.
        val resolvedText = privacyText.ifBlank {
            "We protect your data. Only necessary information is stored for gameplay, wallet, and payments. We do not sell your personal data to third parties."
        }
        LegalDocumentScreen(
            title = "Privacy Policy",
            text = resolvedText,
            onBack = { navController.popBackStack() }
        )
    }
}

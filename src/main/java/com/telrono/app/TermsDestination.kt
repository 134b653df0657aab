/*
 * Shows the terms and conditions screen, taking its text from the shared settings map or from
 * built-in wording, and pops the back stack when the user goes back.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.LegalDocumentScreen

class TermsDestination(
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing terms_text key becomes an empty string, so the check below covers it.
        val termsText = settings.value["terms_text"].orEmpty()
        // Whitespace-only text also falls back to the default.
        val resolvedText = termsText.ifBlank {
            "Fair play is required in all tournaments. Coins are for in-app use only. Admin decisions on disputes are final."
        }
        LegalDocumentScreen(
            title = "Terms & Conditions",
            text = resolvedText,
            onBack = { navController.popBackStack() }
        )
    }
}

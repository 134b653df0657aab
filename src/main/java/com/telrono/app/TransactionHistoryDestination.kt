/*
 * Renders the transaction history screen with the shared view model and a back action that pops
 * the current navigation entry.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.TransactionHistoryScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.TransactionHistoryDestination(viewModel: AppViewModel, navController: NavHostController) {
    // Remembered per controller, so the screen receives a stable lambda across recompositions.
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    TransactionHistoryScreen(
        viewModel = viewModel,
        onBack = onBack
    )
}

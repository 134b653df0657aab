/*
 * Renders the withdraw screen with the shared view model and a back action that pops the current
 * navigation entry.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.WithdrawScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.WithdrawDestination(viewModel: AppViewModel, navController: NavHostController) {
    // Keyed on the controller, so the lambda is rebuilt only when the controller changes.
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    WithdrawScreen(
        viewModel = viewModel,
        onBack = onBack
    )
}

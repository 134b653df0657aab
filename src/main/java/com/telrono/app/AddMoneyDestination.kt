/*
 * Renders the add-money screen with the shared view model and a back action that pops the current
 * entry off the navigation stack.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.AddMoneyScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.AddMoneyDestination(viewModel: AppViewModel, navController: NavHostController) {
    // Keyed on the controller, so recompositions hand the screen the same lambda.
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    AddMoneyScreen(
        viewModel = viewModel,
        onBack = onBack
    )
}

/*
 * Shows the registration screen and maps its login, terms and privacy links to navigation.
 */
package com.telrono.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.RegisterScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
private fun RegisterRoute(model: AppViewModel, navController: NavHostController) {
    // Each link pushes a new destination, so pressing back returns here.
    RegisterScreen(
        viewModel = model,
        onLogin = { navController.navigate(Screen.Login.route) },
        onTermsConditions = { navController.navigate(Screen.TermsConditions.route) },
        onPrivacyPolicy = { navController.navigate(Screen.PrivacyPolicy.route) }
    )
}

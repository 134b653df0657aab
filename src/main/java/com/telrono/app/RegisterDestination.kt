/*
 * Renders the registration screen and turns its three links into navigation. Login replaces
 * registration on the back stack, while the terms and privacy pages are pushed on top of it.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.RegisterScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.RegisterDestination(viewModel: AppViewModel, navController: NavHostController) {
    val onLogin = remember(navController) {
        {
            navController.navigate(Screen.Login.route) {
                // Inclusive removes the register entry itself, so pressing back from login does
                // not come back to this form.
                popUpTo(Screen.Register.route) { inclusive = true }
            }
        }
    }
    // Terms and privacy use no popUpTo, so pressing back from either page returns here.
    val onTermsConditions = remember(navController) {
        { navController.navigate(Screen.TermsConditions.route) }
    }
    val onPrivacyPolicy = remember(navController) {
        { navController.navigate(Screen.PrivacyPolicy.route) }
    }
    RegisterScreen(
        viewModel = viewModel,
        onLogin = onLogin,
        onTermsConditions = onTermsConditions,
        onPrivacyPolicy = onPrivacyPolicy
    )
}

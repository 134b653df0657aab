/*
 * Renders the login screen as a navigation destination, sharing the app view model and navigating
 * to the register route on the nav controller when the user asks to register.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.LoginScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class LoginRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LoginScreen(
            viewModel = viewModel,
            onNavigateToRegister = { navController.navigate(Screen.Register.route) }
        )
    }
}

/*
 * Hosts SettingsScreen, which takes no view model, as a destination that it leaves by popping the
 * back stack.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.SettingsScreen

internal class SettingsComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Scope and backStackEntry are accepted but unused.
        SettingsScreen {
            navController.popBackStack()
        }
    }
}

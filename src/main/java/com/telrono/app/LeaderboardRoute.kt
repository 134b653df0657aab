/*
 * Renders the leaderboard as a navigation destination: the constructor captures the shared view
 * model, the nav controller and two callbacks, and invoke hands them to the screen, with back
 * mapped to a stack pop.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.ui.screens.LeaderboardScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class LeaderboardRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // This route always passes embeddedInShell as false, and forwards the wallet and support
        // actions to the caller's callbacks unchanged.
        LeaderboardScreen(
            viewModel = viewModel,
            embeddedInShell = false,
            onBackClick = { navController.popBackStack() },
            onNavigateWalletTab = onNavigateWalletTab,
            onNavigateSupport = onOpenSupport
        )
    }
}

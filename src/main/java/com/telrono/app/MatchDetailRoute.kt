/*
 * Renders the match detail screen for the match id read from the back-stack entry, and wires its
 * back, join, wallet and add-money actions to navigation calls on the shared controller.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.MatchDetailScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class MatchDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing matchId argument becomes an empty string, which still reaches both the screen
        // and the join navigation.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBackClick = { navController.popBackStack() },
            onJoinClick = { navigateToJoin(navController, matchId) },
            onWalletTabClick = {
                // Switch to the wallet tab, keeping the Home stack's saved state
                navController.navigate(Screen.Wallet.route) {
                    // Everything above Home is popped, so the wallet does not stack on top of this
                    // detail screen.
                    popUpTo(Screen.Home.route) { saveState = true }
                    // Stops a second wallet entry when wallet is already on top.
                    launchSingleTop = true
                }
            },
            onAddMoneyClick = { navController.navigate(Screen.AddMoney.route) }
        )
    }
}

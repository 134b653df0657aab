/*
 * Renders the match list for the game id read from the back-stack entry and maps each list action
 * to navigation: the detail and result screens are pushed by match id, joining goes through
 * navigateToJoin, and the wallet and back actions use the shared controller.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.MatchesScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class MatchesRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without a gameId argument, the string "all" is passed to the screen instead.
        val gameId = backStackEntry.arguments?.getString("gameId") ?: "all"
        MatchesScreen(
            viewModel = viewModel,
            gameId = gameId,
            onMatchClick = { matchId -> navController.navigate(Screen.MatchDetail.createRoute(matchId)) },
            onJoinClick = { matchId -> navigateToJoin(navController, matchId) },
            onMatchResultClick = { matchId -> navController.navigate(Screen.MatchResultDetail.createRoute(matchId)) },
            onWalletClick = { navController.navigate(Screen.Wallet.route) },
            onBackClick = { navController.popBackStack() }
        )
    }
}

/*
 * Renders the result detail screen for the match id read from the back-stack entry, with back
 * mapped to popping the nav controller's stack.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.ui.screens.MatchResultDetailScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class MatchResultDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Falls back to an empty string when the matchId argument is absent.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchResultDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBackClick = { navController.popBackStack() }
        )
    }
}

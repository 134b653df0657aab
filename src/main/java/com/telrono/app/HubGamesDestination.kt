/*
 * Shows the games of one hub, taking the hub id from the navigation arguments; back pops the
 * stack, and a game tap pushes that game's matches route.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.HubGamesScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class HubGamesDestination(
    private val viewModel: AppViewModel,
    private val controller: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or missing hubId key gives an empty string instead of null,
        // so the screen always receives a non-null id.
        val hubId = backStackEntry.arguments?.getString("hubId").orEmpty()
        HubGamesScreen(
            viewModel = viewModel,
            hubId = hubId,
            onBack = { controller.popBackStack() },
            onGameClick = { gameId -> controller.navigate(Screen.Matches.createRoute(gameId)) }
        )
    }
}

/*
 * Shows the games screen as a navigation destination; when a game is tapped, its id is turned into
 * a matches route and pushed onto the stack through the shared controller.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.GamesScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class GamesDestination(
    private val viewModel: AppViewModel,
    private val controller: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Only the clicked game id decides the route; the back-stack entry is unused here.
        GamesScreen(
            viewModel = viewModel,
            onGameClick = { gameId -> controller.navigate(Screen.Matches.createRoute(gameId)) }
        )
    }
}

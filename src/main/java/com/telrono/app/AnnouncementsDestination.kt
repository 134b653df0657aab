/*
 * Shows the announcements screen as a navigation destination, passing in the shared view model and
 * a back action that pops the navigation stack.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.telrono.app.ui.screens.AnnouncementsScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class AnnouncementsDestination(
    private val viewModel: AppViewModel,
    private val controller: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The back-stack entry is not read; the screen needs no route arguments.
        AnnouncementsScreen(
            viewModel = viewModel,
            onBack = { controller.popBackStack() }
        )
    }
}

/*
 * Wraps NotificationsScreen for the navigation graph, passing AppViewModel through and returning
 * to the previous destination when the screen calls its lambda.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.NotificationsScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class NotificationsComposable(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        NotificationsScreen(viewModel) {
            // The Boolean from popBackStack, which is false when nothing could be popped, is
            // ignored.
            navController.popBackStack()
        }
    }
}

/*
 * Exposes MyProfileScreen as a navigation destination whose back action pops the current entry
 * from navController.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.MyProfileScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class MyProfileComposable(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The trailing lambda is passed to the screen and pops one entry when invoked; scope and
        // backStackEntry go unused.
        MyProfileScreen(viewModel) {
            navController.popBackStack()
        }
    }
}

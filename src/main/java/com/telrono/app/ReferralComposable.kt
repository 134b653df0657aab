package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.ReferralScreen
import com.telrono.app.ui.viewmodel.AppViewModel

internal class ReferralComposable(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // collectAsState makes this recompose whenever currentUser emits a new user. Both a null
        // currentUser and a null referralCode reach ReferralScreen as an empty string.
        val referralCode = viewModel.currentUser.collectAsState().value?.referralCode ?: ""
        ReferralScreen(referralCode) {
            navController.popBackStack()
        }
    }
}

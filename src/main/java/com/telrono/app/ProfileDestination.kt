/*
 * Renders the profile screen and routes each of its actions to a handler. Most actions push a
 * named route onto the nav controller, and back pops the stack. The wallet tab and support actions
 * are delegated to callbacks the caller supplies. Logout goes to the view model.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.ProfileScreen
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * Composable destination for the profile screen with self-contained navigation handlers.
 */
class ProfileDestination(
    private val viewModel: AppViewModel,
    private val onNavigateWalletTab: () -> Unit,
    private val navController: NavHostController,
    private val onOpenSupport: () -> Unit
) {
    /**
     * The scope and entry parameters follow the shape of a navigation destination's content.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Each navigate call pushes a new entry above the profile, so back from that screen
        // returns here.
        ProfileScreen(
            viewModel = viewModel,
            onNavigateWalletTab = onNavigateWalletTab,
            onNavigateLeaderboard = { navController.navigate(Screen.Leaderboard.route) },
            onOpenReferral = { navController.navigate(Screen.Referral.route) },
            onOpenSettings = { navController.navigate(Screen.Settings.route) },
            onOpenMyProfile = { navController.navigate(Screen.MyProfile.route) },
            onOpenTransactionHistory = { navController.navigate(Screen.TransactionHistory.route) },
            onOpenSupport = onOpenSupport,
            onOpenPrivacy = { navController.navigate(Screen.PrivacyPolicy.route) },
            onOpenTerms = { navController.navigate(Screen.TermsConditions.route) },
            onOpenAppDeveloper = { navController.navigate(Screen.AppDeveloper.route) },
            onLogout = { viewModel.logout() },
            onBack = { navController.popBackStack() }
        )
    }
}

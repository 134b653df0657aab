/*
 * Renders the wallet screen and turns its actions into navigation. Withdraw, add money and history
 * are pushed onto the back stack, while support is handled by the caller.
 */
package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.WalletScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.WalletDestination(
    viewModel: AppViewModel,
    navController: NavHostController,
    onOpenSupport: () -> Unit
) {
    // Each route lambda is remembered against the controller, so recomposition keeps handing
    // WalletScreen the same instances.
    val onWithdraw = remember(navController) {
        { navController.navigate(Screen.Withdraw.route) }
    }
    val onAddMoney = remember(navController) {
        { navController.navigate(Screen.AddMoney.route) }
    }
    val onTransactionHistory = remember(navController) {
        { navController.navigate(Screen.TransactionHistory.route) }
    }
    // onOpenSupport passes through unchanged.
    WalletScreen(
        viewModel = viewModel,
        onWithdraw = onWithdraw,
        onAddMoney = onAddMoney,
        onTransactionHistory = onTransactionHistory,
        onOpenSupport = onOpenSupport
    )
}

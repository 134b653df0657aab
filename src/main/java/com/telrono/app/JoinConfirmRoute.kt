/*
 * Reads the match id and slot numbers from the back-stack arguments, shows the join confirmation
 * screen, and maps its callbacks to navigation and view-model calls.
 */
package com.telrono.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.JoinConfirmScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun JoinConfirmRoute(model: AppViewModel, navController: NavHostController, backStackEntry: NavBackStackEntry) {
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    // A missing argument gives an empty list, and pieces that are not integers are dropped, so "
    // 2,abc,5" gives [2, 5].
    val slots = backStackEntry.arguments?.getString("slots")?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
    JoinConfirmScreen(
        model = model,
        matchId = matchId,
        player2Slots = slots,
        onBack = { navController.popBackStack() },
        onAddMoney = { navController.navigate(Screen.AddMoney.route) },
        onConfirm = { selectedSlots, names ->
            model.clearError()
            confirmJoin(model, matchId, selectedSlots, names)
        },
        onReturnToSlotSelection = { openJoinSlot(matchId, navController, model) }
    )
}

private fun openJoinSlot(matchId: String, controller: NavHostController, model: AppViewModel) {
    // The match detail reloads only when the id parses as an integer, but navigation happens
    // either way.
    matchId.toIntOrNull()?.let { model.loadMatchDetail(it) }
    controller.navigate(Screen.JoinSlot.createRoute(matchId)) {
        // This removes any existing slot-selection entry before pushing it again, so only one copy
        // stays on the stack.
        popUpTo(Screen.JoinSlot.createRoute(matchId)) { inclusive = true }
        launchSingleTop = true
    }
}

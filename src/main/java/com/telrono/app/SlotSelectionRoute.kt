/*
 * Shows slot selection for the match in the back-stack arguments and passes the chosen slot ids on
 * to the join confirmation route.
 */
package com.telrono.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.SlotSelectionScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun SlotSelectionRoute(model: AppViewModel, navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // A missing argument becomes an empty string, which still reaches the screen and the confirm
    // route.
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    SlotSelectionScreen(
        model = model,
        matchId = matchId,
        onBack = { navController.popBackStack() },
        onContinue = { slotIds ->
            navController.navigate(Screen.JoinConfirm.createRoute(matchId, slotIds))
        }
    )
}

package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.AppDeveloperScreen
import com.telrono.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

@Composable
internal fun AnimatedContentScope.AppDeveloperDestination(
    viewModel: AppViewModel,
    navController: NavHostController
) {
    // Keyed on Unit: reads the info on entry, then again at the app's 45 s refresh pace while the
    // screen is open, so a hide on the server reaches the visibility check below.
    LaunchedEffect(Unit) {
        val refresh = DeveloperRefreshAction(viewModel)
        while (true) {
            refresh()
            delay(45_000)
        }
    }

    val developerInfo = viewModel.developerInfo.collectAsState().value
    // Reruns only when visibility changes; once the info is hidden, this entry pops itself off the
    // stack.
    LaunchedEffect(developerInfo.visible) {
        if (!developerInfo.visible) {
            navController.popBackStack()
        }
    }

    if (developerInfo.visible) {
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }
        AppDeveloperScreen(
            developerInfo = developerInfo,
            onBack = onBack
        )
    }
}

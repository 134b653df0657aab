package com.telrono.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrono.app.ui.screens.AppDeveloperScreen
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun AnimatedContentScope.AppDeveloperDestination(
    viewModel: AppViewModel,
    navController: NavHostController
) {
    // Keyed on Unit, so the load starts once each time this destination enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadDeveloperInfo()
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

package com.telrono.app

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.telrono.app.ui.screens.OffersScreen
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * Blank URLs are dropped so no view intent is sent with an empty URI. Any other string is passed
 * to the system unchanged to choose a handler; a link that no app can open does nothing.
 */
internal class OffersDestination(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        OffersScreen(
            viewModel = viewModel,
            onOpenExternalLink = { url ->
                if (url.isNotBlank()) {
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
            },
            onNavigateWalletTab = onNavigateWalletTab,
            onOpenSupport = onOpenSupport
        )
    }
}

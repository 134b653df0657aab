/*
 * Turns HomeScreen into a navigation destination by binding each of its callbacks either to a
 * route on navController or to an Android intent launched through context. Route callbacks build
 * their destinations from Screen, and Wallet is handled as a tab switch. Link callbacks start
 * ACTION_VIEW or ACTION_SEND intents inside runCatching, so a failed launch is dropped without a
 * crash. Instagram and YouTube targets are read from the settings map at click time, with a fixed
 * fallback when the key is missing or blank.
 */
package com.telrono.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.screens.HomeScreen
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * Because settings is held as a State, each click reads its current map rather than the map
 * present at construction.
 */
internal class HomeComposable(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>,
    private val context: Context,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each navigation callback but Wallet pushes a new destination onto the existing back
        // stack, so back from it returns here.
        HomeScreen(
            viewModel = viewModel,
            onOpenGames = {
                navController.navigate(Screen.Games.route)
            },
            onOpenHub = { hubId ->
                navController.navigate(Screen.HubGames.createRoute(hubId))
            },
            onOpenMatches = { gameId ->
                navController.navigate(Screen.Matches.createRoute(gameId))
            },
            onOpenWallet = {
                // Switches to the Wallet tab as the bottom bar does, so Home keeps its own state.
                navController.navigate(Screen.Wallet.route) {
                    // Pops everything above the start destination and saves that state, so Home
                    // can be restored later.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    // Avoids stacking a second Wallet entry when Wallet is already on top.
                    launchSingleTop = true
                    // Brings back any state saved earlier for Wallet's route.
                    restoreState = true
                }
            },
            onOpenInstagram = {
                openInstagram()
            },
            onOpenYoutube = {
                openYoutube()
            },
            onOpenSupport = onOpenSupport,
            onOpenMatch = { matchId ->
                navController.navigate(Screen.MatchDetail.createRoute(matchId))
            },
            onOpenUrl = { url ->
                // A blank URL falls back to the channel page
                val fallback = "https://youtube.example/@app-channel"
                val target = if (url.isBlank()) fallback else url
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target))) }
            },
            onShareUrl = { url ->
                if (!url.isBlank()) {
                    // Blank text shares nothing; otherwise the URL goes out as plain text in
                    // EXTRA_TEXT.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                    // A chooser titled Share lets the user pick the receiving app each time.
                    runCatching { context.startActivity(Intent.createChooser(send, "Share")) }
                }
            },
            onViewAllAnnouncements = {
                navController.navigate(Screen.Announcements.route)
            },
            onOpenNotifications = {
                navController.navigate(Screen.Notifications.route)
            },
            onOpenChallenges = {
                navController.navigate(Screen.Challenges.route)
            }
        )
    }

    /**
     * A missing key and a blank value both select the fallback; for example, an instagram_url of
     * only spaces is blank, so the fallback page opens.
     */
    private fun openInstagram() {
        val instagramSetting = settings.value["instagram_url"] ?: ""
        val fallback = "https://instagram.example/app-profile"
        val target = if (instagramSetting.isBlank()) fallback else instagramSetting
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target))) }
    }

    /**
     * Same lookup as openInstagram, keyed on youtube_url, and it shares onOpenUrl's fallback
     * address.
     */
    private fun openYoutube() {
        val youtubeSetting = settings.value["youtube_url"] ?: ""
        val fallback = "https://youtube.example/@app-channel"
        val target = if (youtubeSetting.isBlank()) fallback else youtubeSetting
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target))) }
    }
}

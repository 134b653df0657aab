/*
 * Builds the home shell: a top bar with Games, Challenges and Notifications actions over
 * HomeScreenContent. It collects five AppViewModel flows and passes them down as State objects,
 * which defers reading their values to HomeScreenContent. It requests the home data once on entry.
 * It also owns the announcement ticker index, advancing it on a timer that HomeScreenContent reads
 * to decide which announcement to show.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.telrono.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

/**
 * onOpenMatches and onShareUrl are accepted for the caller's form; the home content has no game
 * list or share control that would use them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onOpenGames: () -> Unit,
    onOpenHub: (String) -> Unit,
    onOpenMatches: (String) -> Unit,
    onOpenWallet: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenMatch: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
    onShareUrl: (String) -> Unit,
    onViewAllAnnouncements: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenChallenges: () -> Unit
) {
    // These collectAsState results are kept as State objects, without delegation, because
    // HomeScreenContent takes the State objects themselves.
    val announcements = viewModel.announcements.collectAsState()
    val homeBanners = viewModel.homeBanners.collectAsState()
    val gameHubs = viewModel.gameHubs.collectAsState()
    val myContests = viewModel.myContests.collectAsState()
    val isRefreshing = viewModel.isRefreshing.collectAsState()
    // The index is remembered across recompositions but starts again at 0 whenever the screen
    // re-enters composition; HomeScreenContent reads it and this screen writes it.
    val tickerIndex = remember { mutableIntStateOf(0) }

    // Runs once per entry into composition; loadHome is expected to fill the five flows collected
    // above.
    LaunchedEffect(Unit) {
        viewModel.loadHome()
    }

    // Advances the announcement ticker every 3 seconds; restarts when the list size changes.
    LaunchedEffect(announcements.value.size) {
        // The loop ends only when the effect is cancelled, either because the list size changes or
        // because the screen leaves composition.
        while (true) {
            // The delay comes before the first step, so the current announcement stays up a full 3
            // seconds. A restart caused by a size change resets the wait but not the index.
            delay(3000)
            // The size is read again on each tick rather than taken from the effect key, so the
            // modulo always uses the current list.
            val size = announcements.value.size
            // With 3 announcements the index runs 0, 1, 2, 0, and so on. With none it is left
            // untouched, which also avoids a modulo by zero.
            if (size > 0) tickerIndex.intValue = (tickerIndex.intValue + 1) % size
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("PlayMax", fontWeight = FontWeight.Bold) },
                actions = {
                    TextButton(onClick = onOpenGames) { Text("Games") }
                    IconButton(onClick = onOpenChallenges) {
                        // Icon-only actions carry a content description so screen readers can
                        // announce them.
                        Icon(Icons.Default.EmojiEvents, contentDescription = "Challenges")
                    }
                    IconButton(onClick = onOpenNotifications) {
                        Icon(Icons.Default.Notifications, contentDescription = "Notifications")
                    }
                }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The callbacks are renamed to HomeScreenContent's parameters. onOpenLink takes a
            // nullable URL and forwards null to onOpenUrl as an empty string.
            HomeScreenContent(
                onNavigateToAnnouncements = onViewAllAnnouncements,
                onOpenLink = { url -> onOpenUrl(url ?: "") },
                onNavigateToHub = onOpenHub,
                viewModel = viewModel,
                onNavigateToMatchDetail = onOpenMatch,
                announcements = announcements,
                tickerIndex = tickerIndex,
                homeBanners = homeBanners,
                onNavigateToWallet = onOpenWallet,
                onOpenInstagram = onOpenInstagram,
                onOpenYoutube = onOpenYoutube,
                onNavigateToSupport = onOpenSupport,
                gameHubs = gameHubs,
                myContests = myContests,
                isRefreshing = isRefreshing,
            )
        }
    }
}

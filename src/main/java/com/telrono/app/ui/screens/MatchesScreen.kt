/*
 * Lists the matches for one gameId under three status tabs. The view model's matches flow is
 * collected, and loadMatches runs whenever gameId changes. On each recomposition the list is split
 * by status, and the three lists, the selected tab index, the error and the navigation callbacks
 * are passed to MatchesTabContent.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.telrono.app.data.model.MatchStatus
import com.telrono.app.ui.viewmodel.AppViewModel

/** Matches of one game (or "all") in Live / Upcoming / Results tabs; opens on Upcoming. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchesScreen(
    viewModel: AppViewModel,
    gameId: String,
    onMatchClick: (String) -> Unit,
    onJoinClick: (String) -> Unit,
    onMatchResultClick: (String) -> Unit,
    onWalletClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val matches by viewModel.matches.collectAsState()
    // The shared error message is passed down as a plain value for the tab content.
    val errorMessage by viewModel.errorMessage.collectAsState()
    // The screen starts at index 1, Upcoming, and rememberSaveable keeps the chosen tab across
    // configuration changes and saved-state restoration.
    var selectedTab by rememberSaveable { mutableIntStateOf(1) }

    // This runs once each time the screen enters composition and again whenever gameId changes.
    LaunchedEffect(gameId) { viewModel.loadMatches(gameId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Matches") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = onWalletClick) { Icon(Icons.Filled.AccountBalanceWallet, contentDescription = "Wallet") }
                },
            )
        },
    ) { inner ->
        Column(Modifier.padding(inner).fillMaxSize()) {
            TabRow(selectedTabIndex = selectedTab) {
                // The tab indexes are 0 Live, 1 Upcoming and 2 Results; MatchesTabContent receives
                // only the index, so its reading of 0, 1 and 2 must follow this label order.
                listOf("Live", "Upcoming", "Results").forEachIndexed { i, label ->
                    Tab(selected = selectedTab == i, onClick = { selectedTab = i }, text = { Text(label) })
                }
            }
            // Each list is refiltered on every recomposition, and a match whose status is none of
            // UPCOMING, LIVE or COMPLETED appears in no tab.
            MatchesTabContent(
                selectedTab = selectedTab,
                upcomingMatches = matches.filter { it.status == MatchStatus.UPCOMING },
                liveMatches = matches.filter { it.status == MatchStatus.LIVE },
                gameCompletedMatches = matches.filter { it.status == MatchStatus.COMPLETED },
                errorMessage = errorMessage,
                onNavigateToMatchResult = onMatchResultClick,
                onNavigateToMatchDetail = onMatchClick,
                onNavigateToJoin = onJoinClick,
            )
        }
    }
}

/*
 * Renders the body of a tabbed matches screen from lists and an error message passed in by the
 * caller, keeping no state of its own. The selected tab index picks one of three lists. An empty
 * list shows an icon-and-text empty state; otherwise the list shows as a padded, spaced lazy
 * column of match cards. Card taps and join taps go back up as match ids through the three
 * navigation callbacks, so the caller owns all navigation.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Sensors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telrono.app.data.model.Match
import com.telrono.app.ui.components.MatchCard

@Composable
fun MatchesTabContent(
    selectedTab: Int,
    upcomingMatches: List<Match>,
    liveMatches: List<Match>,
    gameCompletedMatches: List<Match>,
    errorMessage: String?,
    onNavigateToMatchResult: (String) -> Unit,
    onNavigateToMatchDetail: (String) -> Unit,
    onNavigateToJoin: (String) -> Unit,
) {
    // Tab 0 shows live matches, tab 2 results; any other tab shows upcoming matches.
    when (selectedTab) {
        0 -> if (liveMatches.isEmpty()) {
            MatchEmptyState(
                Icons.Filled.Sensors,
                "No live matches",
                "When admin starts a match, it will show here.",
            )
        } else LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Live cards open the match detail and also offer a join action, both using the card's
            // own match id.
            items(liveMatches) {
                MatchCard(match = it, onClick = { onNavigateToMatchDetail(it.id) }, onJoin = { onNavigateToJoin(it.id) })
            }
        }
        2 -> if (gameCompletedMatches.isEmpty()) {
            MatchEmptyState(
                Icons.Filled.EmojiEvents,
                "No results yet",
                "Completed match winners will appear here.",
            )
        } else LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Items are keyed by match id, so item state follows each match when the list changes.
            // Completed cards get no join action and open the result screen instead of the detail.
            items(gameCompletedMatches, key = { it.id }) {
                MatchCard(match = it, onClick = { onNavigateToMatchResult(it.id) })
            }
        }
        else -> if (upcomingMatches.isEmpty()) {
            // Only this empty state shows errorMessage. For example, index 1 with an empty list
            // and a non-null error shows the error text instead of the default hint; the other
            // tabs ignore the error.
            MatchEmptyState(
                Icons.Filled.Schedule,
                "No upcoming matches",
                errorMessage ?: "New tournaments will be listed soon.",
            )
        } else LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Same card wiring as the live tab, reached for every index other than 0 and 2.
            items(upcomingMatches) {
                MatchCard(match = it, onClick = { onNavigateToMatchDetail(it.id) }, onJoin = { onNavigateToJoin(it.id) })
            }
        }
    }
}

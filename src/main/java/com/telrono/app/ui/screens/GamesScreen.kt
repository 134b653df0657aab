/*
 * Lists games in two places, the full catalogue and the games of one hub, and both render through
 * the shared GameList. GamesScreen reads AppViewModel.games and asks for a load once when it
 * enters composition. HubGamesScreen reads hubGames and gameHubs, reloads whenever hubId changes,
 * and takes its title from the matching hub. In both screens a tap passes the game's id to
 * onGameClick.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.Game
import com.telrono.app.ui.theme.Orange50
import com.telrono.app.ui.viewmodel.AppViewModel

/** No back control: the system back pops this destination. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GamesScreen(viewModel: AppViewModel, onGameClick: (String) -> Unit) {
    // collectAsState shows the flow's current value at once and recomposes when loadGames later
    // updates it.
    val games by viewModel.games.collectAsState()

    // Keyed on Unit, the effect runs each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadGames()
    }

    // The Scaffold padding is forwarded so the list starts below the top bar.
    Scaffold(topBar = { TopAppBar(title = { Text("Games") }) }) { padding ->
        GameList(games, onGameClick, Modifier.padding(padding))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HubGamesScreen(viewModel: AppViewModel, hubId: String, onBack: () -> Unit, onGameClick: (String) -> Unit) {
    // hubGames is one flow for every hub and is not filtered by hubId here; this screen relies on
    // loadHubGames to fill it for the current hub.
    val games by viewModel.hubGames.collectAsState()
    // The hub list only supplies the title. If no hub matches, or the matching hub's name is
    // blank, the title falls back to "Games".
    val hubs by viewModel.gameHubs.collectAsState()
    // Home opens a hub by its id, or by its slug when the id is blank.
    val title = hubs.firstOrNull { it.id == hubId || it.slug == hubId }?.name?.ifBlank { null } ?: "Games"

    // Keying on hubId reloads when the same screen is reused for a different hub, not only on
    // first entry.
    LaunchedEffect(hubId) {
        viewModel.loadHubGames(hubId)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips in right-to-left layouts.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { padding ->
        GameList(games, onGameClick, Modifier.padding(padding))
    }
}

/** One clickable row per game: its name and how many matches it has. */
@Composable
internal fun GameList(games: List<Game>, onGameClick: (String) -> Unit, modifier: Modifier = Modifier) {
    // The empty message still uses the caller's modifier, so the Scaffold padding applies to it
    // too. The early return skips building the LazyColumn.
    if (games.isEmpty()) {
        Text("No games available.", modifier = modifier.padding(16.dp))
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each row is built only when it scrolls into view, so long lists cost only the visible
        // rows.
        items(games) { game ->
            Surface(
                onClick = { onGameClick(game.id) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Orange50
            ) {
                // The 14dp inner padding sits inside the tinted Surface, so the Orange50
                // background surrounds the text.
                Column(Modifier.padding(14.dp)) {
                    Text(game.name, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
                    Text(
                        "${game.matchCount} matches",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}

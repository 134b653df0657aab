/*
 * Shows a completed match's results. It loads the match detail whenever matchId changes and uses
 * the view model's detail only when its id equals matchId. Until then it shows the error message
 * if one is set, or else a spinner. With the match present, participants are sorted by placement
 * and listed in a lazy column under a header with the event name, schedule and any result note.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

/** Results of a completed match: players by placement (unplaced last), kills, prize and the note. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchResultDetailScreen(viewModel: AppViewModel, matchId: String, onBackClick: () -> Unit) {
    val detail by viewModel.matchDetail.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val match = detail?.takeIf { it.id == matchId }

    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Match Result") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { inner ->
        Box(Modifier.padding(inner).fillMaxSize()) {
            if (match == null) {
                // The !! is needed because errorMessage is a delegated local, which Kotlin cannot
                // smart cast after the null check.
                if (errorMessage != null) Text(errorMessage!!, color = Danger, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                else CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                // false sorts before true, so positive placements come first in ascending order
                // and placements of 0 or below go last; placements [0, 3, 1, -1] become [1, 3, -1,
                // 0]. The sort is stable, so equal placements keep their incoming order.
                val ranked = match.participants.sortedWith(compareBy({ it.placement <= 0 }, { it.placement }))
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        Column {
                            Text(match.eventName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            Text(match.matchSchedule, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            // A blank or whitespace-only note is hidden rather than leaving an
                            // empty padded line.
                            if (match.resultNote.isNotBlank()) Text(match.resultNote, modifier = Modifier.padding(top = 8.dp))
                        }
                    }
                    // With no participants, this message follows the header and the items call
                    // below adds nothing.
                    if (ranked.isEmpty()) item { Text("No results yet", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    // No key is given, so rows are identified by their position in the sorted
                    // list.
                    items(ranked) { p ->
                        Card(
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                        ) {
                            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    // Unplaced players still show their raw value, such as "#0",
                                    // and the in-game name falls back to the username when it is
                                    // blank.
                                    Text("#${p.placement} ${p.inGameName.ifBlank { p.username }}", fontWeight = FontWeight.Bold)
                                    Text("Kills: ${p.kills}", fontSize = 12.sp)
                                }
                                // The amount text comes from CoinConfig.formatCoins and gets a
                                // rupee sign prefixed here.
                                Text("₹${CoinConfig.formatCoins(p.prizeWon)}", fontWeight = FontWeight.Bold, color = orange600)
                            }
                        }
                    }
                }
            }
        }
    }
}

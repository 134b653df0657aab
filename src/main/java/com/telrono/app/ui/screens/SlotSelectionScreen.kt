/*
 * Lets the user pick slot numbers for one match and hands the chosen numbers to onContinue in
 * ascending order. It asks the view model to load the detail for matchId, and renders slots only
 * when the shared matchDetail has that same id. Slots run from 1 to totalPlayers as toggle chips,
 * and every slot listed in takenSlots is disabled. The selection is local state keyed by matchId,
 * and Continue stays disabled while it is empty.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

/** Pick one or more free slots of a match; taken slots are disabled. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SlotSelectionScreen(model: AppViewModel, matchId: String, onBack: () -> Unit, onContinue: (List<Int>) -> Unit) {
    val detail by model.matchDetail.collectAsState()
    val errorMessage by model.errorMessage.collectAsState()
    // matchDetail is view-model state that can still hold an earlier match, so comparing ids keeps
    // its slots from showing here. A detail with id "7" while matchId is "9" gives null, and the
    // spinner shows until the new load lands.
    val match = detail?.takeIf { it.id == matchId }
    // mutableStateListOf makes each add or remove recompose the chips and the counter.
    // remember(matchId) drops the list when another match opens. It is not saveable, so picks are
    // lost if the activity is recreated.
    val chosen = remember(matchId) { mutableStateListOf<Int>() }

    // The loader is given an Int. A non-numeric id such as "abc" loads nothing, leaving the
    // spinner up unless errorMessage is already set.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { model.loadMatchDetail(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Choose Slots") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        bottomBar = {
            Button(
                onClick = { onContinue(chosen.sorted()) },
                enabled = chosen.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orange600),
            ) { Text("Continue") }
        },
    ) { inner ->
        Box(Modifier.padding(inner).fillMaxSize()) {
            // This screen never clears errorMessage, so any message already present is shown
            // instead of the spinner whenever no matching detail exists.
            if (match == null) {
                if (errorMessage != null) Text(errorMessage!!, color = Danger, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                else CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                    Text(match.eventName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // The free count is totalPlayers minus takenSlots.size and ignores the current
                    // picks. With 10 players, 3 taken and 2 chosen it reads "2 selected · 7 free".
                    Text(
                        "${chosen.size} selected · ${match.totalPlayers - match.takenSlots.size} free",
                        fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Chip numbers start at 1 and are compared directly against takenSlots. If
                        // totalPlayers is 0 the range is empty and no chips are drawn.
                        for (slot in 1..match.totalPlayers) {
                            FilterChip(
                                selected = slot in chosen,
                                onClick = { if (slot in chosen) chosen.remove(slot) else chosen.add(slot) },
                                label = { Text("Slot $slot") },
                                enabled = slot !in match.takenSlots,
                            )
                        }
                    }
                }
            }
        }
    }
}

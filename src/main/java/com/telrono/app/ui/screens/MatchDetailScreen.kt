/*
 * Shows one match's details. It collects the view model's match detail, loading flag and error
 * message, and asks the view model to load the match whenever matchId changes. The collected
 * detail counts only when its id equals matchId, so until then the body shows a spinner or the
 * error. Once the match is present, a bottom bar offers Add Money and a Join button that is
 * enabled only in some states. The body hands the match, a few derived numbers and some locally
 * remembered state to MatchDetailCardsContent, while navigation goes out through the callbacks.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telrono.app.data.model.MatchStatus
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

/** One match's detail; a spinner shows until the view model holds this match. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBackClick: () -> Unit,
    onJoinClick: () -> Unit,
    onWalletTabClick: () -> Unit,
    onAddMoneyClick: () -> Unit,
) {
    // The loading flag and error are kept as State holders rather than delegated values, because
    // MatchDetailCardsContent takes State and reads .value inside its own composition.
    val detail by viewModel.matchDetail.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    // A detail left over from another match is ignored: with detail id "7" and matchId "12", match
    // is null and the spinner shows until the load for 12 arrives.
    val match = detail?.takeIf { it.id == matchId }

    // A matchId that is not a whole number, such as "abc", never triggers a load, so the screen
    // stays on the spinner or on any error already set.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Match Details") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = onWalletTabClick) { Icon(Icons.Filled.AccountBalanceWallet, contentDescription = "Wallet") }
                },
            )
        },
        bottomBar = {
            if (match != null) BottomAppBar {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onAddMoneyClick) { Text("Add Money") }
                    // Join is enabled only when all three hold: the player has not joined, a slot
                    // is free (10 of 10 joined disables it), and the status is UPCOMING or LIVE.
                    // The "Joined" label depends on the joined flag alone.
                    Button(
                        onClick = onJoinClick,
                        modifier = Modifier.weight(1f),
                        enabled = !match.isJoined && match.joinedPlayers < match.totalPlayers && match.status in setOf(MatchStatus.UPCOMING, MatchStatus.LIVE),
                        colors = ButtonDefaults.buttonColors(containerColor = orange600),
                    ) { Text(if (match.isJoined) "Joined" else "Join Now") }
                }
            }
        },
    ) { inner ->
        Box(Modifier.padding(inner).fillMaxSize()) {
            if (match == null) {
                // The error is shown full-screen only while no match is held; once a match is
                // present, the error is passed into the cards instead.
                if (errorMessage.value != null) Text(errorMessage.value!!, color = Danger, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                else CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                // Both local states reset when their keys change, so a reload that reports a new
                // joined flag, match id or stored in-game name discards what the screen had set or
                // typed.
                val isJoined = remember(match.isJoined) { mutableStateOf(match.isJoined) }
                val gameNameInput = remember(match.id, match.myInGameName) { mutableStateOf(match.myInGameName) }
                // With 30 of 48 joined, progress is 0.625 and slotsLeft is 18; a total of 0 gives
                // progress 0 instead of dividing by zero. Rules get one entry per non-blank
                // trimmed line, and the trailing () invokes the content's operator.
                MatchDetailCardsContent(
                    scrollState = rememberScrollState(),
                    match = match,
                    progress = if (match.totalPlayers > 0) match.joinedPlayers.toFloat() / match.totalPlayers else 0f,
                    slotsLeft = match.totalPlayers - match.joinedPlayers,
                    isJoined = isJoined,
                    gameNameInput = gameNameInput,
                    matchId = matchId,
                    viewModel = viewModel,
                    isLoading = isLoading,
                    detailTab = remember { mutableIntStateOf(0) },
                    gameRules = match.rulesText.lines().map { it.trim() }.filter { it.isNotEmpty() },
                    errorMessage = errorMessage,
                )()
            }
        }
    }
}

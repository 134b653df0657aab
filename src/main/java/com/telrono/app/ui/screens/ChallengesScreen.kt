/*
 * Shows the user's challenges as a tabbed list with pull-to-refresh and a dialog for creating a
 * new challenge, all driven by AppViewModel. The view model's StateFlows are collected as Compose
 * state, so each new value recomposes the screen. Only the selected tab and whether the dialog is
 * open are held locally. The list is filtered on each recomposition from the full challenge list.
 * User actions go back to the view model as calls: loadChallenges on entry, createChallenge from
 * the dialog and refreshChallenges from the pull gesture.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrono.app.data.model.ChallengeStatus
import com.telrono.app.data.model.User
import com.telrono.app.ui.components.PullRefreshLayout
import com.telrono.app.ui.theme.danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
fun ChallengesScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Holds an index into tabs; the when in filtered treats 0 to 3 as those tabs, and any other
    // value would show every challenge.
    var selectedTab by remember { mutableIntStateOf(0) }
    // The order here must match the branches of the when below, since the tab index alone picks
    // the filter.
    val tabs = listOf("Open", "Active", "My Battles", "Completed")
    var showCreateDialog by remember { mutableStateOf(false) }

    val challenges by viewModel.challenges.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Keyed on Unit, so loadChallenges runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadChallenges()
    }

    // Active also takes PENDING, and Completed also takes CANCELLED, so a challenge in either of
    // those states appears under that tab.
    val filtered = when (selectedTab) {
        0 -> challenges.filter { it.status == ChallengeStatus.OPEN }
        1 -> challenges.filter { it.status == ChallengeStatus.ACTIVE || it.status == ChallengeStatus.PENDING }
        // With no current user both sides compare against "", so only challenges whose createdBy
        // or acceptedBy is empty would match.
        2 -> challenges.filter { it.createdBy == (currentUser?.username ?: "") || it.acceptedBy == (currentUser?.username ?: "") }
        3 -> challenges.filter { it.status == ChallengeStatus.COMPLETED || it.status == ChallengeStatus.CANCELLED }
        else -> challenges
    }

    // Create Challenge Dialog
    if (showCreateDialog) {
        // These are remembered inside the if block, so they are dropped when the dialog closes and
        // reset to HEADSHOT and 50 each time it reopens.
        var challengeGame by remember { mutableStateOf("HEADSHOT") }
        var challengeAmount by remember { mutableStateOf("50") }

        // The confirm button calls createChallenge and closes the dialog in the same click, before
        // any result from the view model is known; dismissing only closes it.
        AlertDialog(
            onDismissRequest = { showCreateDialog = false },
            icon = { Text("⚔️", fontSize = 28.sp) },
            title = { Text("Create Challenge") },
            text = {
                Column {
                    Text("Game", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chosen label string is passed unchanged as the game argument to
                        // createChallenge.
                        listOf("HEADSHOT", "LW 1 V 1", "CS 1 V 1").forEach { g ->
                            FilterChip(
                                selected = challengeGame == g,
                                onClick = { challengeGame = g },
                                label = { Text(g, fontSize = 11.sp) },
                                colors = FilterChipDefaults.filterChipColors(
                                    selectedContainerColor = orange600.copy(alpha = 0.15f),
                                    selectedLabelColor = orange600
                                )
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("Amount (Coins)", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    // After digit filtering the text can be empty or too large for an Int, and
                    // toIntOrNull then gives null, so creation falls back to 50. For example, a
                    // field of "" or "99999999999" sends 50, while "0" sends 0.
                    OutlinedTextField(
                        value = challengeAmount,
                        // Keep digits only
                        onValueChange = { new -> challengeAmount = new.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        leadingIcon = { Text("💰", fontSize = 16.sp) },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            },
            confirmButton = {
                PrimaryButton(
                    text = "CREATE",
                    onClick = {
                        viewModel.createChallenge(challengeGame, challengeAmount.toIntOrNull() ?: 50)
                        showCreateDialog = false
                    },
                    modifier = Modifier,
                    isLoading = isLoading,
                    isDestructive = false
                )
            },
            dismissButton = {
                TextButton(onClick = { showCreateDialog = false }) { Text("Cancel") }
            }
        )
    }

    // The button only sets showCreateDialog, and the dialog block above appears on the next
    // recomposition.
    Scaffold(
        topBar = { AppBarStandard(title = "⚔️ Challenges") },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreateDialog = true },
                shape = RoundedCornerShape(16.dp),
                containerColor = orange600,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ) {
                Text("NEW", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            // Tapping a Tab sets selectedTab, which moves this row's indicator and recomputes
            // filtered.
            ScrollableTabRow(
                selectedTabIndex = selectedTab,
                containerColor = MaterialTheme.colorScheme.background,
                contentColor = orange600,
                edgePadding = 16.dp
            ) {
                tabs.forEachIndexed { i, label ->
                    Tab(
                        selected = selectedTab == i,
                        onClick = { selectedTab = i },
                        text = { Text(label, fontSize = 12.sp) }
                    )
                }
            }

            // Error message
            if (errorMessage != null) {
                // The !! is needed because errorMessage is a delegated property, which Kotlin
                // cannot smart cast after the null check.
                Text(
                    text = errorMessage!!,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = danger,
                    fontSize = 12.sp
                )
            }

            // The refresh indicator follows isRefreshing from the view model rather than local
            // state. The user is wrapped with rememberUpdatedState, and a default User() is passed
            // when none is signed in.
            PullRefreshLayout(
                isRefreshing = isRefreshing,
                onRefresh = { viewModel.refreshChallenges() },
                modifier = Modifier.fillMaxSize()
            ) {
                // The filtered list is passed in, so ChallengesLazyColumnContent only ever receives
                // challenges that match the selected tab.
                ChallengesLazyColumnContent(filtered, rememberUpdatedState(currentUser ?: User()), viewModel)
            }
        }
    }
}

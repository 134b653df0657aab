/*
 * Shows the ranked leaderboard from AppViewModel, loading it once on entry. Wallet and Support
 * shortcuts sit at the top of the list. The signed-in user's row is highlighted by matching
 * usernames. embeddedInShell decides whether the screen draws its own back arrow.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telrono.app.data.CoinConfig
import com.telrono.app.ui.theme.Orange200
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.viewmodel.AppViewModel

/** The back arrow shows only when the screen is its own destination, not a tab of the shell. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardScreen(
    viewModel: AppViewModel,
    embeddedInShell: Boolean,
    onBackClick: () -> Unit,
    onNavigateWalletTab: () -> Unit,
    onNavigateSupport: () -> Unit
) {
    // Entries are shown in the order the flow gives them; no sorting is done here.
    val entries by viewModel.leaderboard.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    // With no user the username is empty, and the check below treats that as no match.
    val myUsername = currentUser?.username.orEmpty()

    // Runs once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadLeaderboard()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Leaderboard") },
                navigationIcon = {
                    if (!embeddedInShell) {
                        IconButton(onClick = onBackClick) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The shortcuts are the first list item, so they scroll away with the entries instead
            // of staying fixed.
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Equal weights split the row width evenly between the two buttons.
                    Button(onClick = onNavigateWalletTab, modifier = Modifier.weight(1f)) { Text("Wallet") }
                    OutlinedButton(onClick = onNavigateSupport, modifier = Modifier.weight(1f)) { Text("Support") }
                }
            }
            // The empty message is added after the shortcut row, so the buttons stay visible even
            // with no entries.
            if (entries.isEmpty()) {
                item { Text("No leaderboard entries yet.") }
            }
            items(entries) { entry ->
                // A blank username never matches, so a signed-out viewer has no highlighted row.
                val isMe = myUsername.isNotBlank() && entry.username == myUsername
                // clip comes before background so the highlight has rounded corners, and padding
                // comes after it so the tint covers the padded area.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (isMe) Orange200 else Color.Transparent)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The rank shown comes from the entry itself, not from its position in the
                    // list.
                    Text("#${entry.rank}", fontWeight = FontWeight.Bold, color = Orange600)
                    // A blank display name falls back to the username; the weight lets the name
                    // take the space left between rank and amount.
                    Text(
                        entry.name.ifBlank { entry.username },
                        modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
                    )
                    // The "You" label appears only on the highlighted row, next to the tint.
                    if (isMe) Text("You", fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 12.dp))
                    // Winnings are formatted by CoinConfig without the ₹ prefix that the match
                    // cards add.
                    Text(CoinConfig.formatCoins(entry.winnings), fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

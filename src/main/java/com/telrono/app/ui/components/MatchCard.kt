package com.telrono.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.data.model.Match
import com.telrono.app.ui.theme.orange600

/** One match in a list; the join button shows only when [onJoin] is given. */
@Composable
fun MatchCard(match: Match, onClick: () -> Unit, onJoin: (() -> Unit)? = null) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(match.eventName, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text(match.gameName, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(match.matchSchedule, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(
                    "Prize ₹${CoinConfig.formatCoins(match.winPrize)} · Entry ₹${CoinConfig.formatCoins(match.entryFee)}",
                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                )
                Text("${match.joinedPlayers}/${match.totalPlayers} joined", fontSize = 12.sp)
            }
            if (onJoin != null) {
                val full = match.joinedPlayers >= match.totalPlayers
                Button(
                    onClick = onJoin,
                    enabled = !match.isJoined && !full,
                    colors = ButtonDefaults.buttonColors(containerColor = orange600),
                ) { Text(if (match.isJoined) "Joined" else if (full) "Full" else "Join") }
            }
        }
    }
}

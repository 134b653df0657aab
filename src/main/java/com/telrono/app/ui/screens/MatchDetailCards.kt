/*
 * Building blocks for the match detail screens. MatchHeaderCard, PlayersTabContent and
 * RulesTabContent return ColumnScope content lambdas for a caller to place inside a card or
 * column, while RoomCredentialsCard and InfoRow are composables used directly. Money is shown
 * through CoinConfig.formatCoins with a ₹ prefix. RoomCredentialsCard is also reused by
 * JoinConfirmScreen after a join.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.data.model.Match
import com.telrono.app.ui.theme.orange600

/** Header card body: event, schedule, and the prize pool, entry fee and per-kill amounts. */
internal fun MatchHeaderCard(match: Match): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(16.dp)) {
        // The returned lambda captures match when MatchHeaderCard is called, so a newer Match
        // needs a new call to show its values.
        Text(match.eventName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(match.matchSchedule, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // SpaceBetween spreads the three amount columns across the full width.
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // The labels are paired with their amounts in display order: prize pool, entry fee,
            // per-kill prize.
            listOf("Prize Pool" to match.winPrize, "Entry Fee" to match.entryFee, "Per Kill" to match.perKillPrize).forEach { (label, amount) ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("₹${CoinConfig.formatCoins(amount)}", fontWeight = FontWeight.Bold, color = orange600)
                }
            }
        }
    }
}

/** Players tab: one row per participant with slot, in-game name, kills and prize. */
internal fun PlayersTabContent(match: Match): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(14.dp)) {
        // With no participants only the message shows, because the loop below then draws nothing.
        if (match.participants.isEmpty()) Text("No players yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
        match.participants.forEach { p ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The fixed 56dp slot column keeps the names lined up across rows.
                Text("Slot ${p.slotNumber}", fontSize = 12.sp, modifier = Modifier.width(56.dp))
                // A blank in-game name falls back to the username; the weight gives the name all
                // the width left over.
                Text(p.inGameName.ifBlank { p.username }, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Text("${p.kills} kills", fontSize = 12.sp)
                Spacer(Modifier.width(12.dp))
                // The prize is shown with the ₹ prefix and CoinConfig formatting, even when it is
                // zero.
                Text("₹${CoinConfig.formatCoins(p.prizeWon)}", fontSize = 12.sp)
            }
        }
    }
}

/** Rules tab: one text per rule line. */
internal fun RulesTabContent(gameRules: List<String>): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(14.dp)) {
        // With no rules only the message shows, because the loop below then draws nothing.
        if (gameRules.isEmpty()) Text("No rules yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Each rule is one separate text, with 3dp above and below.
        gameRules.forEach { Text(it, fontSize = 13.sp, modifier = Modifier.padding(vertical = 3.dp)) }
    }
}

/** Room ID and password for joined players; others are told to join first. */
@Composable
internal fun RoomCredentialsCard(joined: Boolean, roomId: String, roomPassword: String, gameName: String) {
    // The card uses the theme's surface colour, so it follows light and dark themes.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text("Room Details", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // When joined is false, the room id, password and name passed in are never shown.
            if (joined) {
                // A blank room id shows a dash rather than an empty value.
                Text("Room ID: ${roomId.ifBlank { "—" }}")
                // A blank password is replaced with a note that it comes before the match starts.
                Text("Password: ${roomPassword.ifBlank { "Shared before the match starts" }}")
                // The name is shown exactly as passed; JoinConfirmScreen passes the first slot's
                // name.
                Text("Your name: $gameName")
            } else {
                Text("Join the match to see the room details", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * One icon, label and value line: the label takes the spare width through its weight, which pushes
 * the value to the end of the row.
 */
@Composable
internal fun InfoRow(icon: ImageVector, label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative and tinted orange, so screen readers read only the label and
        // value.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = orange600)
        Spacer(Modifier.width(8.dp))
        Text(label, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

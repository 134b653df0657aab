/*
 * Draws a heading row with a refresh control, then one tappable card per match given, each showing
 * the event name and schedule; tapping a card reports that match's id through onMatchClick.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.Match
import com.telrono.app.ui.theme.Orange50

/**
 * The section holds no state of its own: the list and the refreshing flag come from the caller,
 * and refresh and navigation go back out through the callbacks.
 */
@Composable
fun MyContestsSection(
    matches: List<Match>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onMatchClick: (String) -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the free width, which pushes the spinner or button to
            // the end of the row.
            Text("My Contests", fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.weight(1f))
            // While refreshing, the spinner takes the Refresh button's place, so another refresh
            // cannot be requested until isRefreshing turns false.
            if (isRefreshing) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                TextButton(onClick = onRefresh) { Text("Refresh") }
            }
        }
        Spacer(Modifier.height(8.dp))
        // An empty list shows only this message, and the forEach below then draws nothing.
        if (matches.isEmpty()) {
            Text(
                "You have not joined any contest yet.",
                fontSize = 13.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // A plain Column, not a lazy list: this section sits inside the home screen's scroll.
        matches.forEach { match ->
            Surface(
                onClick = { onMatchClick(match.id) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                shape = RoundedCornerShape(12.dp),
                color = Orange50
            ) {
                // Only the event name and schedule are shown; the card carries no status or slot
                // counts.
                Column(Modifier.padding(12.dp)) {
                    Text(match.eventName, fontWeight = FontWeight.SemiBold)
                    Text(match.matchSchedule, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

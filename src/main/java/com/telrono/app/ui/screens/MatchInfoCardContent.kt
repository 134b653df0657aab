/*
 * Renders the info block of a match card: labelled rows for game, mode, map and slots, then a fill
 * bar and a caption about the remaining places. The constructor captures the match along with a
 * progress fraction and a free-slot count computed by the caller, and the composable reads only
 * these three values. Because invoke is an operator extension on ColumnScope, a caller writes
 * content() inside a Column's content lambda to emit this block there.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrono.app.data.model.Match

/**
 * progress and slotsLeft are not derived from joinedPlayers and totalPlayers here, so the bar and
 * caption show whatever the caller passed, even if it disagrees with the Slots row.
 */
internal class MatchInfoCardContent(
    private val match: Match,
    private val progress: Float,
    private val slotsLeft: Int,
) {
    @Composable
    operator fun ColumnScope.invoke() {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                InfoRow(Icons.Filled.SportsEsports, "Game", match.gameName)
                InfoRow(Icons.Filled.People, "Mode", match.matchMode)
                // An empty mapType shows TBD instead of a blank value; any non-empty string,
                // whitespace included, is shown as it is.
                InfoRow(
                    Icons.Filled.Map,
                    "Map",
                    match.mapType.takeIf { it.isNotEmpty() } ?: "TBD"
                )
                // Formatted as joined over total, so 7 joined of 10 shows 7/10.
                InfoRow(
                    Icons.Filled.Groups,
                    "Slots",
                    "${match.joinedPlayers}/${match.totalPlayers}"
                )
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp)),
                    color = Color(0xFF84CC16),
                )
                // A count of zero or below reads Match full; 3 reads 3 spots left.
                Text(
                    if (slotsLeft > 0) "$slotsLeft spots left" else "Match full",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
    }
}

/*
 * Renders a prize section: a bold heading, a small gap, then one text line per entry of
 * prizeDetailLines in list order. The caller builds the instance with those lines and invokes it
 * as an operator extension inside a Column scope, where the block is emitted.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MatchPrizeDetailsContent(
    private val prizeDetailLines: List<String>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("Prize Details", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // An empty list leaves only the heading and the spacer; each line gets 3dp of
                // padding above and below, so consecutive lines sit 6dp apart.
                prizeDetailLines.forEach { line ->
                    Text(line, fontSize = 13.sp, lineHeight = 18.sp, modifier = Modifier.padding(vertical = 3.dp))
                }
            }
    }
}

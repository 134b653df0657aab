/*
 * Shows one bold tab per label and keeps the chosen tab in the caller's shared MutableIntState,
 * which each tap overwrites.
 */
package com.telrono.app.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Tabs content for the enclosing tab row.
@Composable
internal fun DetailTabs(detailTab: MutableIntState) {
    // Selection goes by list position, so 0 is RULES and 1 is PLAYERS, and reordering labels
    // changes what a stored index shows.
    listOf("RULES", "PLAYERS").forEachIndexed { i, label ->
        Tab(selected = detailTab.intValue == i, onClick = { detailTab.intValue = i }, text = { Text(label, fontWeight = FontWeight.Bold, fontSize = 11.sp) })
    }
}

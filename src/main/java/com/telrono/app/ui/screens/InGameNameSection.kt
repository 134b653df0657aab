/*
 * Draws a card where the player edits their in-game name for a match and saves it through the view
 * model. The text field and the save button both use the caller-owned gameNameInput, so each
 * keystroke recomposes the button's enabled check. Saving is allowed only while isLoading is false
 * and the trimmed name has at least three characters.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.Match
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun InGameNameSection(
    match: Match,
    gameNameInput: MutableState<String>,
    matchId: String,
    viewModel: AppViewModel,
    isLoading: State<Boolean>,
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = "Your In-Game Name", fontWeight = FontWeight.Bold, fontSize = 15.sp)
        // The hint line only combines match fields for display; nothing in this section blocks
        // edits once a match has started.
        Text(
            "${match.gameName} · ${match.matchMode} — edit before match starts",
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp,
            modifier = Modifier.padding(top = 4.dp, bottom = 10.dp),
        )
        // The raw input is stored untrimmed, so spaces stay visible; trimming happens only for the
        // enabled check and the saved value.
        OutlinedTextField(
            value = gameNameInput.value,
            onValueChange = { gameNameInput.value = it },
            label = { Text("In-Game Name *") },
            singleLine = true, shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(10.dp))
        // A non-numeric matchId gives null from toIntOrNull, so the click silently does nothing;
        // for example "42" saves under id 42, and input "  ab  " trims to length 2 and keeps the
        // button disabled.
        Button(
            onClick = { matchId.toIntOrNull()?.let { viewModel.updateMatchInGameName(it, gameNameInput.value.trim()) } },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
            enabled = !isLoading.value && gameNameInput.value.trim().length >= 3,
            colors = ButtonDefaults.buttonColors(containerColor = orange600),
        ) { Text("Save Game Name", fontWeight = FontWeight.SemiBold) }
    }
}

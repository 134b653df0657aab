/*
 * Collects the match detail, current user, loading flag and error message from AppViewModel. On
 * entry it clears old errors and requests the match and the balance. From these it computes the
 * fee for the chosen slots and whether the balance covers it. Confirm checks that every name is
 * filled, records the attempt in local state and hands the slots and trimmed names to onConfirm.
 * The view model's updated match detail then decides whether the joined view appears.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.theme.success
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * One player name per chosen slot, the fee against the balance, then the join. Once the match
 * comes back joined with these slots taken, the room details replace the form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JoinConfirmScreen(
    model: AppViewModel,
    matchId: String,
    player2Slots: List<Int>,
    onBack: () -> Unit,
    onAddMoney: () -> Unit,
    onConfirm: (List<Int>, List<String>) -> Unit,
    onReturnToSlotSelection: () -> Unit,
) {
    // matchDetail is shared with other screens, so it may still hold another match when this
    // screen opens.
    val detail by model.matchDetail.collectAsState()
    val user by model.currentUser.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val errorMessage by model.errorMessage.collectAsState()
    // A detail for a different id counts as no match, which keeps the Confirm button disabled
    // until the right match loads.
    val match = detail?.takeIf { it.id == matchId }
    // There is one name per slot index; for slots [3, 7] this starts as ["", ""]. Keying on
    // player2Slots resets every name when the slot list changes.
    val names = remember(player2Slots) { mutableStateListOf(*Array(player2Slots.size) { "" }) }
    // confirmed is local to this screen instance and is lost when the screen leaves composition.
    var confirmed by remember { mutableStateOf(false) }
    var nameError by remember { mutableStateOf<String?>(null) }

    // Clearing the error first hides a message left by an earlier screen before the new loads
    // report.
    LaunchedEffect(matchId) {
        model.clearError()
        // A non-numeric matchId skips the detail load. The match then stays null, so the Confirm
        // button stays disabled.
        matchId.toIntOrNull()?.let { model.loadMatchDetail(it) }
        model.loadBalance()
    }

    // Example: a fee of 25.0 with slots [3, 7] gives a total of 50.0; with a balance of 40.0 the
    // total is marked insufficient. A missing user counts as a balance of 0, so any positive total
    // is flagged.
    val fee = match?.entryFee ?: 0.0
    val total = fee * player2Slots.size
    val balance = user?.totalBalance ?: 0.0
    val insufficient = total > balance
    // The joined view needs a tap on Confirm in this screen instance, so a match joined earlier
    // still shows the form. The local name check takes priority over the server's error.
    val joined = confirmed && match != null && match.isJoined && match.takenSlots.containsAll(player2Slots)
    // The server's "Insufficient balance" is not repeated under the same local warning.
    val shownError = nameError ?: errorMessage?.takeUnless { insufficient && it == "Insufficient balance" }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Confirm Join") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { inner ->
        Column(
            Modifier.padding(inner).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The joined branch replaces the whole form, so no fields or fee lines remain once the
            // join shows.
            if (joined) {
                Text("Joined!", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = success)
                // joined can only be true when match is non-null, so the !! here cannot throw.
                Text(match!!.eventName)
                // Only the first slot's name is shown, even when several slots were joined.
                RoomCredentialsCard(joined = true, roomId = match.roomId, roomPassword = match.roomPassword, gameName = names.firstOrNull().orEmpty())
                Button(onClick = onBack, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = orange600)) { Text("Done") }
            } else {
                match?.let { Text(it.eventName, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
                // The index i ties each field to names[i]; the slot number is used only in the
                // label.
                player2Slots.forEachIndexed { i, slot ->
                    OutlinedTextField(
                        value = names[i],
                        onValueChange = { names[i] = it; nameError = null },
                        label = { Text("Player name for slot $slot") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // The total is the per-slot fee times the number of chosen slots, each formatted
                // by CoinConfig.
                Text("Entry fee: ${CoinConfig.formatCoins(fee)} × ${player2Slots.size} = ${CoinConfig.formatCoins(total)}")
                Text("Your balance: ${CoinConfig.formatCoins(balance)}")
                if (insufficient) {
                    Text("Insufficient balance", color = Danger, fontWeight = FontWeight.SemiBold)
                    // The warning and Add Money appear only when the total exceeds the balance; a
                    // zero fee never triggers them.
                    OutlinedButton(onClick = onAddMoney, modifier = Modifier.fillMaxWidth()) { Text("Add Money") }
                }
                // Change Slots leaves this screen without sending anything; the names typed so far
                // are not passed back.
                TextButton(onClick = onReturnToSlotSelection) { Text("Change Slots") }
                // Only one message shows: the local name error, or otherwise the filtered server
                // message.
                shownError?.let { Text(it, color = Danger, fontSize = 13.sp) }
                Button(
                    onClick = {
                        if (names.any { it.isBlank() }) {
                            nameError = "Enter a player name for every slot"
                        } else {
                            // confirmed is set before the join request, so the joined view can
                            // appear once the match detail reflects the new slots. If the join
                            // fails, the form stays and the error shows below.
                            confirmed = true
                            onConfirm(player2Slots, names.map { it.trim() })
                        }
                    },
                    enabled = match != null && player2Slots.isNotEmpty() && !isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = orange600),
                ) { Text("Confirm & Join") }
            }
        }
    }
}

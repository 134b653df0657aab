/*
 * Shows the add-money offers screen as one column: a header, a scrolling list of coin pack cards,
 * an optional error card and a progress bar. All screen state comes in as holders from the caller
 * and is read through delegates, so a change to any holder recomposes this body. Tapping a card
 * writes that pack's id into processingPackIdState, which the caller shares. A nonzero id disables
 * every card, and a positive id also shows the progress bar. Nothing here sets the id back to 0.
 */
package com.telrono.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.CoinPackOffer
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AddMoneyScreenBody(
    coinPacksState: State<List<CoinPackOffer>>,
    isLoadingState: State<Boolean>,
    paymentInProgressState: State<Boolean>,
    processingPackIdState: MutableIntState,
    errorMessageState: State<String?>,
    paymentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    viewModel: AppViewModel,
    scope: CoroutineScope,
    context: Context
) {
    val coinPacks by coinPacksState
    val isLoading by isLoadingState
    val paymentInProgress by paymentInProgressState
    // Declared as var so that assigning it writes through to the MutableIntState's value, where
    // the caller can see the change and recomposition follows. The value 0 means no pack is being
    // bought.
    var processingPackId by processingPackIdState
    val errorMessage by errorMessageState
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text("OFFERS", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Spacer(modifier = Modifier.height(10.dp))

        // weight(1f) gives the list only the height left over, so the error card and progress bar
        // below it stay on screen.
        // The border and background use the same top-rounded shape so their edges line up; the
        // bottom corners stay square.
        Box(modifier = Modifier.fillMaxWidth().weight(1f).border(1.dp, Orange600.copy(alpha = 0.35f), RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
            .background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)
            )
            .padding(12.dp), contentAlignment = Alignment.TopStart) {
            // Only the items in or near view are composed, so a long list of offers stays cheap to
            // show.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keys tie each card to its pack id, so a card keeps its identity when the list
                // changes order. Ids must be unique here, as LazyColumn rejects duplicate keys.
                items(coinPacks, key = { it.id }) { pack ->
                    // Only one pack can be bought at a time
                    Card(
                        onClick = { processingPackId = pack.id },
                        enabled = !isLoading && !paymentInProgress && processingPackId == 0,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Each card shows only the numeric pack id, so a pack with id 5 reads "5".
                        Text(pack.id.toString(), modifier = Modifier.padding(12.dp))
                    }
                }
            }
        }

        // Error message
        errorMessage?.let {
            // The spacer sits inside let, so a null message adds neither the gap nor the card.
            Spacer(modifier = Modifier.height(10.dp))
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Danger.copy(alpha = 0.12f)
                )
            ) {
                // The message text is shown as given, with no formatting applied.
                Text(it)
            }
        }

        // Loading
        if (paymentInProgress || processingPackId > 0) {
            // This appears for either condition. For example, tapping pack 5 sets the id to 5,
            // which shows the bar even before paymentInProgress turns true.
            Spacer(modifier = Modifier.height(8.dp))
            // No progress value is passed, so the bar runs indeterminate rather than showing a
            // fraction.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = Orange600,
                trackColor = Orange600.copy(alpha = 0.2f)
            )
        }

        // This bottom gap is always added, whether or not the error card or progress bar is shown.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/*
 * Draws the parts of the withdraw screen: a title and back icon for the top bar, the scrollable
 * list of redeem tiers, and the panel shown after a withdrawal request. None of these composables
 * holds state. Everything they show comes in as parameters, and taps only call the lambdas given,
 * so the caller decides what selecting a tier or dismissing the panel does. Coin amounts in both
 * the winnings line and the success panel go through CoinConfig.formatCoins, so they are formatted
 * the same way.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.data.model.RedeemTierOffer
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
fun WithdrawTopBarTitle() {
    Text("Withdraw")
}

@Composable
fun WithdrawNavigationIcon(onBack: () -> Unit) {
    BackButtonContent(onBack)
}

/** The winnings line and one redeem card per tier; tapping a card selects that tier. */
@Composable
fun WithdrawPullContent(
    winnings: Double,
    redeemTiers: List<RedeemTierOffer>,
    viewModel: AppViewModel,
    onTierSelected: (RedeemTierOffer) -> Unit,
) {
    // Scrolling is applied before padding, so the 16 dp inset scrolls with the content instead of
    // framing a fixed viewport.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Winnings: ${CoinConfig.formatCoins(winnings)} coins", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // With no tiers, this message is the only line after the winnings, because the loop below
        // then draws nothing.
        if (redeemTiers.isEmpty()) {
            Text("No redeem options right now.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Each card's tap hands back its own tier object, not an index, so the callback never has
        // to look the tier up again.
        redeemTiers.forEach { tier ->
            RedeemOfferCard(tier) { onTierSelected(tier) }
        }
    }
}

@Composable
fun WithdrawalSuccessContent(coins: Double, payoutInr: Int, onDismiss: () -> Unit, processingText: String) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Withdrawal Requested", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The payout is shown exactly as the whole INR number passed in; nothing here converts
        // coins to rupees.
        Text("${CoinConfig.formatCoins(coins)} coins → $payoutInr INR", fontWeight = FontWeight.SemiBold)
        // The processing note comes from the caller, so its wording is set outside this panel.
        Text(processingText, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Button(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = orange600),
        ) { Text("OK") }
    }
}

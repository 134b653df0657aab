/*
 * Draws the body of a redeem sheet for one selected tier: a heading with the payout and coin cost,
 * a UPI ID field, an optional error line and a confirm button. All state comes from the caller.
 * This code writes upiId on each keystroke and the two lastRedeem holders on click, and only reads
 * errorMessage and isLoading. A click clears the model's error, stores the tier's amounts, then
 * passes coins, method and the trimmed UPI ID to model.withdraw.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrono.app.data.CoinConfig
import com.telrono.app.data.model.RedeemTierOffer
import com.telrono.app.ui.theme.danger
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

import kotlin.text.trim

@Composable
fun ColumnScope.WithdrawSheetContent(
    selectedTier: MutableState<RedeemTierOffer?>,
    winnings: Double,
    model: AppViewModel,
    upiId: MutableState<String>,
    errorMessage: State<String?>,
    isLoading: State<Boolean>,
    lastRedeemCoins: MutableState<Double?>,
    lastRedeemInr: MutableState<Int?>,
) {
    // The sheet may only be composed while a tier is selected, because a null selectedTier throws
    // here instead of rendering.
    val tier = selectedTier.value!!
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // toInt drops any fraction of the payout, so 49.75 shows as 49, which matches the value
        // the click stores in lastRedeemInr.
        Text(
            "Redeem ${tier.payoutInr.toInt()} INR",
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
        )
        Text(
            "🪙 ${CoinConfig.formatCoins(tier.coins)} winning coins · UPI",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )
        Spacer(Modifier.height(16.dp))
        // Each keystroke is stored as typed, and leading and trailing spaces are removed only when
        // the value is sent to withdraw.
        OutlinedTextField(
            value = upiId.value,
            onValueChange = { upiId.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("UPI ID") },
            placeholder = { Text("yourname@upi") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        if (errorMessage.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(errorMessage.value!!, color = danger, fontSize = 12.sp)
        }
        // The button below needs a non-blank UPI ID, a coin cost from 1 up to winnings, and no
        // request in flight, so with 450 winnings a 500-coin tier stays disabled.
        Spacer(Modifier.height(16.dp))
        // The click records the amounts before withdraw runs, so they stay readable after the tier
        // is cleared. The sheet stays open until the withdrawal succeeds, so a refusal shows above.
        Button(
            onClick = {
                model.clearError()
                lastRedeemCoins.value = tier.coins
                lastRedeemInr.value = tier.payoutInr.toInt()
                model.withdraw(tier.coins, tier.method, upiId.value.trim())
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = upiId.value.isNotBlank() && tier.coins <= winnings && tier.coins >= 1 && !isLoading.value,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = orange600),
        ) {
            // While isLoading is true the label becomes a spinner, and the same flag keeps the
            // button disabled, so repeat taps cannot start a second withdrawal.
            ButtonLabelContent(isLoading)
        }
        Spacer(Modifier.height(24.dp))
    }
}

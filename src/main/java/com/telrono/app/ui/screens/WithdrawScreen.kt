/*
 * Builds the withdrawal screen from the AppViewModel's state flows: the user's winnings, the
 * redeem tiers and the settings. Tapping a tier card stores that tier in selectedTier, and while
 * it is set a modal bottom sheet is composed. The sheet receives the local state holders for the
 * UPI text, loading, error and last redeemed amounts. When the view model publishes a success
 * message, the screen clears the selection, shows a success dialog and clears the message.
 * Dismissing that dialog also navigates back, and pull-to-refresh asks the view model to reload
 * the wallet.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.telrono.app.data.model.RedeemTierOffer
import com.telrono.app.ui.components.PullRefreshLayout
import com.telrono.app.ui.theme.gray900
import com.telrono.app.ui.theme.redeemYellow
import com.telrono.app.ui.theme.success
import com.telrono.app.ui.theme.successDark
import com.telrono.app.ui.theme.successLight
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val currentUser      by viewModel.currentUser.collectAsState()
    val redeemTiers      by viewModel.redeemTiers.collectAsState()
    val settings         by viewModel.settings.collectAsState()
    // The default text covers two cases: a missing key falls through to the elvis, and a present
    // but blank value is replaced by ifBlank. So both null and "   " show the 12–48 hours
    // sentence.
    val processingText   = settings["withdrawal_processing_text"]
        ?.ifBlank { "Your withdrawal will be processed within 12–48 hours." }
        ?: "Your withdrawal will be processed within 12–48 hours."
    // Until a user is loaded, winnings reads as 0.0 rather than null, so the list and the sheet
    // always get a number.
    val winnings         = currentUser?.winnings ?: 0.0
    val isRefreshing     by viewModel.isRefreshing.collectAsState()
    // isLoading and errorMessage stay as State objects instead of delegated values, so the sheet
    // content reads them itself and recomposes on its own changes.
    val isLoading        = viewModel.isLoading.collectAsState()
    val errorMessage     = viewModel.errorMessage.collectAsState()
    val successMessage   by viewModel.successMessage.collectAsState()

    // These holders live in remember, so they survive recomposition but not a configuration change
    // or leaving the screen.
    val selectedTier     = remember { mutableStateOf<RedeemTierOffer?>(null) }
    val inputText        = remember { mutableStateOf("") }
    var showSuccessDialog by remember { mutableStateOf(false) }
    val successCoins     = remember { mutableStateOf<Double?>(null) }
    val successPayoutInr = remember { mutableStateOf<Int?>(null) }
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // With a Unit key this runs once each time the screen enters composition, not on
    // recomposition, and calls the offers load before the settings load.
    LaunchedEffect(Unit) {
        viewModel.loadWalletOffers()
        viewModel.loadSettings()
    }

    // Keyed on successMessage, so this effect reruns each time a new message arrives. Clearing it
    // in the view model sets the key back to null, and that null run does nothing, so one message
    // opens the dialog only once. Success also closes the sheet.
    LaunchedEffect(successMessage) {
        // The null check is what makes the run caused by clearSuccess() a no-op.
        if (successMessage != null) {
            selectedTier.value = null
            inputText.value = ""
            showSuccessDialog = true
            viewModel.clearSuccess()
        }
    }

    // successCoins and successPayoutInr hold what the sheet's confirm last set.
    if (showSuccessDialog) {
        // If the success holders were never set, the dialog shows 0 coins and 0 INR. Its dismissal
        // hides the dialog and calls onBack, so closing it always leaves this screen.
        WithdrawalSuccessDialog(
            coins = successCoins.value ?: 0.0,
            payoutInr = successPayoutInr.value ?: 0,
            processingText = processingText,
            onDismiss = { showSuccessDialog = false; onBack() },
        )
    }

    // The sheet exists only while a tier is selected. Setting selectedTier to null from
    // onDismissRequest or on a successful withdrawal is what removes it.
    if (selectedTier.value != null) {
        // Dismissing by swipe, scrim tap or back also empties inputText. Picking another tier then
        // starts with a blank UPI field instead of the last entry.
        ModalBottomSheet(
            onDismissRequest = { selectedTier.value = null; inputText.value = "" },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // selectedTier is passed as its state holder and read with !! inside the sheet. This
            // only holds while the sheet is composed under the non-null check above, so the sheet
            // must not be composed after selectedTier goes back to null.
            WithdrawSheetContent(
                selectedTier = selectedTier,
                winnings = winnings,
                model = viewModel,
                upiId = inputText,
                errorMessage = errorMessage,
                isLoading = isLoading,
                lastRedeemCoins = successCoins,
                lastRedeemInr = successPayoutInr,
            )
        }
    }

    // The top bar uses the background colour so it blends with the screen rather than showing the
    // default container colour.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { WithdrawTopBarTitle() },
                navigationIcon = { WithdrawNavigationIcon(onBack = onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // onTierSelected only writes selectedTier. The sheet above appears on the next
            // recomposition because of that write.
            WithdrawPullContent(
                winnings = winnings,
                redeemTiers = redeemTiers,
                viewModel = viewModel,
                onTierSelected = { selectedTier.value = it },
            )
        }
    }
}

// ── Redeem Offer Card ─────────────────────────────────────────────────────────

@Composable
internal fun RedeemOfferCard(tier: RedeemTierOffer, onClick: () -> Unit) {
    // Passing onClick to Card makes the whole card one clickable target, which opens the sheet for
    // this tier.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, success.copy(0.4f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null content description, so accessibility services skip it and read
            // the "UPI" text instead.
            Box(
                modifier = Modifier.size(52.dp).clip(RoundedCornerShape(12.dp)).background(successLight),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.Filled.AccountBalance, null, modifier = Modifier.size(28.dp), tint = successDark) }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all width the icon and badge leave, pushing the
            // yellow INR badge to the row's right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text("UPI", color = gray900, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // A non-blank subtitle is shown as is. Otherwise the line is built from coins and
                // payoutInr, and toInt() drops any fraction, so a payout of 49.9 would read as 49
                // INR, matching the badge.
                Text(tier.subtitle.ifBlank { "${tier.coins} COINS = ${tier.payoutInr.toInt()} INR" }, color = successDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
            Box(
                modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(redeemYellow)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) { Text("${tier.payoutInr.toInt()} INR", color = gray900, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

// ── Success Dialog ────────────────────────────────────────────────────────────

@Composable
private fun WithdrawalSuccessDialog(coins: Double, payoutInr: Int, processingText: String, onDismiss: () -> Unit) {
    // Dialog's own dismiss request and the content share the same onDismiss. A back press or an
    // outside tap therefore also navigates back, like the content's close path.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        ) {
            WithdrawalSuccessContent(coins, payoutInr, onDismiss, processingText)
        }
    }
}

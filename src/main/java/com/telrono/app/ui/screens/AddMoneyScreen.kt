/*
 * Shows the coin-pack purchase screen: it collects the view model's offers and its loading,
 * payment, error and completion flows, and renders one card per offer in a pull-to-refresh list.
 * Tapping a card calls startPayment, which asks the view model to start a purchase and, on
 * success, opens PaymentWebViewActivity through an activity-result launcher. The launcher's
 * callback normalizes the returned status and passes it, with the order id, back to the view
 * model. processingPackId ties these steps together: it marks the pack being bought, disables
 * every card while set, and returns to 0 when the start fails or the payment activity returns.
 * When the view model reports completion, the screen waits briefly, clears the flag and navigates
 * back.
 */
package com.telrono.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.CoinPackOffer
import com.telrono.app.payment.PaymentWebViewActivity
import com.telrono.app.ui.components.PullRefreshLayout
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.theme.orange800
import com.telrono.app.ui.theme.success
import com.telrono.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddMoneyScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val offers by viewModel.coinPacks.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val paymentInProgress by viewModel.paymentInProgress.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val paymentCompleted by viewModel.paymentCompleted.collectAsState()
    // 0 means no purchase in flight; the checks use > 0 and <= 0, so only a positive pack id
    // counts as busy.
    val processingPackId = remember { mutableIntStateOf(0) }

    // Runs when PaymentWebViewActivity finishes; the marker is cleared first so the cards
    // re-enable whatever the outcome.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        processingPackId.intValue = 0
        // A missing result intent or missing status extra counts as "cancelled".
        val status = result.data?.getStringExtra(PaymentWebViewActivity.EXTRA_STATUS)
            ?: "cancelled"
        // "success" needs both RESULT_OK and a status of success in any letter case; for example,
        // RESULT_CANCELED with "SUCCESS" reaches the inner when, which has no success branch, and
        // becomes "cancelled". The view model only ever receives success, failed, timeout or
        // cancelled.
        val normalizedStatus = when {
            result.resultCode == android.app.Activity.RESULT_OK &&
                status.equals("success", ignoreCase = true) ->
                "success"
            else -> when (status.lowercase()) {
                "failed" -> "failed"
                "timeout" -> "timeout"
                else -> "cancelled"
            }
        }
        // The order id falls back to an empty string when the extra is absent.
        viewModel.handlePaymentWebViewResult(
            normalizedStatus,
            result.data?.getStringExtra(PaymentWebViewActivity.EXTRA_ORDER_ID) ?: "",
        )
    }

    // Keyed on Unit, so offers and balance load once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadWalletOffers()
        viewModel.loadBalance()
    }

    // Restarts whenever the flag changes. The flag is cleared before onBack so a later visit does
    // not find it still true and leave at once. If the screen leaves composition during the 1,200
    // ms delay, the effect is cancelled and the flag stays set.
    LaunchedEffect(paymentCompleted) {
        if (paymentCompleted) {
            delay(1_200)
            viewModel.clearPaymentCompleted()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Money") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
    ) { inner ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier
                .padding(inner)
                .fillMaxSize(),
        ) {
            // Rows appear in order: optional error text, optional spinner, then one card per
            // offer.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A null or blank message adds no row.
                errorMessage?.takeIf { it.isNotBlank() }?.let { message ->
                    item {
                        Text(
                            text = message,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 13.sp,
                        )
                    }
                }
                // The spinner shows only while nothing is loaded yet; on a reload with offers
                // already present, the list stays visible and the cards are only disabled.
                if (isLoading && offers.isEmpty()) {
                    item {
                        CircularProgressIndicator(color = orange600)
                    }
                }
                // isProcessing puts the spinner on the pack being bought only, while enabled turns
                // off every card during loading, an active payment or any pending purchase.
                items(offers) { pack ->
                    PurchaseOfferCard(
                        pack = pack,
                        isProcessing = processingPackId.intValue == pack.id,
                        enabled = !isLoading && !paymentInProgress && processingPackId.intValue <= 0,
                        onClick = { startPayment(scope, isLoading, paymentInProgress, processingPackId, viewModel, launcher, context, pack) },
                    )
                }
            }
        }
    }
}

/**
 * The guard is checked again at tap time. processingPackId is read from live state, while
 * isLoading and paymentInProgress are the values captured when the card was last composed.
 */
private fun startPayment(
    scope: CoroutineScope,
    isLoading: Boolean,
    paymentInProgress: Boolean,
    processingPackId: MutableIntState,
    viewModel: AppViewModel,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    offer: CoinPackOffer,
) {
    // Ignore taps while loading or while another purchase is pending.
    if (isLoading || paymentInProgress || processingPackId.intValue > 0) return
    // Uses the screen's composition-bound scope, so leaving the screen cancels a pending
    // startCoinPurchase.
    scope.launch {
        // The stale error is cleared and the pack marked before the suspending call, so the
        // spinner shows and the other cards disable while the request runs.
        viewModel.clearError()
        processingPackId.intValue = offer.id
        // startCoinPurchase returns a Result holding a pair; its first and second values go, in
        // that order, into PaymentWebViewActivity.intent.
        viewModel
            .startCoinPurchase(offer.id)
            .onSuccess { paymentStart ->
                val paymentIntent = PaymentWebViewActivity.intent(
                    context,
                    paymentStart.first,
                    paymentStart.second,
                )
                // processingPackId stays set while the payment activity is open; only the launcher
                // callback resets it afterwards.
                launcher.launch(paymentIntent)
            }
            .onFailure {
                // This branch only re-enables the cards; it shows nothing itself.
                processingPackId.intValue = 0
            }
    }
}

/**
 * A stateless card: the caller decides whether it is enabled, whether it shows progress and what a
 * tap does.
 */
@Composable
private fun PurchaseOfferCard(
    pack: CoinPackOffer,
    isProcessing: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(orange600.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                // While this pack's purchase runs, the spinner replaces the payment icon in the
                // same 52 dp tile.
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = orange600,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.Payments,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = orange600,
                    )
                }
            }

            Spacer(Modifier.width(12.dp))

            Column(Modifier.weight(1f)) {
                Text(
                    text = pack.title,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A blank subtitle falls back to a computed line; amountInr.toInt() truncates, so
                // 99.9 INR with 150 total coins reads "99 INR = 150 COINS".
                val offerSubtitle = pack.subtitle.takeIf { it.isNotBlank() }
                    ?: "${pack.amountInr.toInt()} INR = ${pack.totalCoins} COINS"
                Text(
                    text = offerSubtitle,
                    color = success,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The bonus line appears only for a positive bonus; zero or a negative value shows
                // the fixed UPI label instead.
                if (pack.bonusCoins > 0) {
                    Text(
                        text = "Includes +${pack.bonusCoins} bonus coins",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                } else {
                    Text(
                        text = "[ Instant UPI payment ]",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(Brush.horizontalGradient(listOf(orange600, orange800)))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The price badge truncates amountInr the same way as the fallback subtitle.
                Text(
                    text = "${pack.amountInr.toInt()} INR",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

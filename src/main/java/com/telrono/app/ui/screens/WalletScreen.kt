/*
 * Shows the wallet: a card with the total balance and its deposit, winnings and bonus parts, then
 * buttons that hand off to the add-money, withdraw, history and support callbacks. Balance values
 * come from the view model's currentUser. The screen loads them once on entry and again on
 * pull-to-refresh through refreshWallet, with isRefreshing driving the indicator. Missing values
 * fall back to zero, and any errorMessage appears as small text below the card.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.ui.components.PullRefreshLayout
import com.telrono.app.ui.theme.orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(
    viewModel: AppViewModel,
    onWithdraw: () -> Unit,
    onAddMoney: () -> Unit,
    onTransactionHistory: () -> Unit,
    onOpenSupport: () -> Unit,
) {
    val currentUser by viewModel.currentUser.collectAsState()
    // PullRefreshLayout shows its indicator from isRefreshing. This screen only reads the flag and
    // never sets it.
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    LaunchedEffect(Unit) {
        // This is the same balance load ProfileScreen starts on entry, and both screens read the
        // result back through currentUser.
        viewModel.loadBalance()
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Wallet") }) }) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text("Total Balance", fontSize = 13.sp)
                        // The total is shown as currentUser reports it, not summed from the three
                        // rows below, so it may differ from their sum if the model's values do.
                        Text(
                            "${CoinConfig.formatCoins(currentUser?.totalBalance ?: 0.0)} coins",
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // With no user loaded, the elvis fallback makes every row show
                        // formatCoins(0.0).
                        WalletBalanceRow("Deposit", currentUser?.depositBalance ?: 0.0)
                        WalletBalanceRow("Winnings", currentUser?.winnings ?: 0.0)
                        WalletBalanceRow("Bonus", currentUser?.bonusBalance ?: 0.0)
                    }
                }
                // let skips the Text entirely while errorMessage is null. No colour is set, so the
                // message uses the default text colour.
                errorMessage?.let { Text(it, fontSize = 12.sp) }
                Button(
                    onClick = onAddMoney,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = orange600),
                ) { Text("Add Money") }
                Button(
                    onClick = onWithdraw,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = orange600),
                ) { Text("Withdraw") }
                OutlinedButton(onClick = onTransactionHistory, modifier = Modifier.fillMaxWidth()) {
                    Text("Transaction History")
                }
                OutlinedButton(onClick = onOpenSupport, modifier = Modifier.fillMaxWidth()) {
                    Text("Support")
                }
            }
        }
    }
}

/**
 * Puts the label on the left and the formatted amount on the right. SpaceBetween pushes them to
 * opposite edges, and the 8 dp top padding separates the rows under the total.
 */
@Composable
private fun WalletBalanceRow(label: String, coins: Double) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Text(CoinConfig.formatCoins(coins), fontWeight = FontWeight.SemiBold)
    }
}

/*
 * Lists the user's transactions as one card each, in the order the view model supplies them. On
 * entry it triggers loadTransactions, and it re-renders whenever the transactions flow emits. An
 * empty list shows a plain message in place of the lazy list. Each card has description, type and
 * timestamp on the left and a signed, coloured amount with its status on the right.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.telrono.app.data.model.Transaction
import com.telrono.app.ui.theme.danger
import com.telrono.app.ui.theme.success
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val transactions by viewModel.transactions.collectAsState()

    // There is no separate loading state. Until the load lands, whatever transactions already
    // holds is shown, and an empty value shows "No transactions yet." even while the request is
    // still running.
    LaunchedEffect(Unit) {
        viewModel.loadTransactions()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Transaction History") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        if (transactions.isEmpty()) {
            Text("No transactions yet.", modifier = Modifier.padding(padding).padding(16.dp))
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // No key is given, so rows are identified by their position in the list.
                items(transactions) { TransactionRow(it) }
            }
        }
    }
}

/**
 * Fields are shown raw: type, createdAt and status appear exactly as the model holds them, with no
 * formatting or mapping.
 */
@Composable
private fun TransactionRow(tx: Transaction) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // weight(1f) gives the text column all the space the amount column leaves, so long
            // descriptions wrap instead of pushing the amount off the card.
            Column(Modifier.weight(1f)) {
                Text(tx.description, fontWeight = FontWeight.SemiBold)
                Text(tx.type, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(tx.createdAt, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // An amount of exactly 0.0 gets no "+" and still takes the success colour, because
            // only amounts below zero are coloured danger.
            Column {
                // Negative amounts already carry their sign; positive ones get a "+".
                Text(
                    (if (tx.amount > 0) "+" else "") + CoinConfig.formatCoins(tx.amount),
                    color = if (tx.amount < 0) danger else success,
                    fontWeight = FontWeight.Bold,
                )
                Text(tx.status, fontSize = 12.sp)
            }
        }
    }
}

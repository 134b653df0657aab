/*
 * Lists the view model's offers under a row of wallet and support buttons, and calls loadOffers
 * once each time the screen enters composition. Tapping an offer card passes its link to
 * onOpenExternalLink, and the two buttons hand off to the wallet tab and support callbacks. The
 * top bar holds only the title, with no back button.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import com.telrono.app.ui.theme.Orange50
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OffersScreen(
    viewModel: AppViewModel,
    onOpenExternalLink: (String) -> Unit,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit
) {
    val offers by viewModel.offers.collectAsState()

    LaunchedEffect(Unit) {
        viewModel.loadOffers()
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Offers") }) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The buttons are the first list item, so they scroll away with the offers and stay
            // shown even when there are no offers.
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // weight(1f) gives the wallet button whatever width the Support button leaves.
                    Button(onClick = onNavigateWalletTab, modifier = Modifier.weight(1f)) { Text("Add Money in Wallet") }
                    OutlinedButton(onClick = onOpenSupport) { Text("Support") }
                }
            }
            // With no offers, this line follows the buttons and the items call adds nothing after
            // it.
            if (offers.isEmpty()) {
                item { Text("No offers right now.") }
            }
            items(offers) { offer ->
                // The link is passed as it is; the caller drops blank links.
                Surface(
                    onClick = { onOpenExternalLink(offer.link) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = Orange50
                ) {
                    // Only the title and description are shown; the link itself is not displayed
                    // on the card.
                    Column(Modifier.padding(14.dp)) {
                        Text(offer.title, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
                        Text(offer.description, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

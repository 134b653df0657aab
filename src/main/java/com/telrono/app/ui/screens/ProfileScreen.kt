/*
 * Builds the profile tab: a header card with the current user's name, phone and total balance,
 * then a shared menu block and a divided list of navigation rows. The screen does no navigation
 * itself. Each row only calls one of the callbacks passed in. It re-renders whenever currentUser
 * or developerInfo emits, so the loads started on entry update the card and menu without further
 * work here.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.CoinConfig
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: AppViewModel,
    onNavigateWalletTab: () -> Unit,
    onNavigateLeaderboard: () -> Unit,
    onOpenReferral: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenMyProfile: () -> Unit,
    onOpenTransactionHistory: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenAppDeveloper: () -> Unit,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    // collectAsState turns the user flow into Compose state, so a new value from loadBalance
    // recomposes the header card on its own.
    val user by viewModel.currentUser.collectAsState()
    // Developer info decides whether the App Developer entry is shown; the balance is refreshed too.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time the screen enters composition, not on every
        // recomposition, so leaving and coming back starts both loads again.
        viewModel.loadDeveloperInfo()
        viewModel.loadBalance()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Profile") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())) {
            Card(
                Modifier.fillMaxWidth().padding(16.dp),
                colors = CardDefaults.cardColors(containerColor = Orange600)
            ) {
                Column(Modifier.padding(16.dp)) {
                    // A blank name becomes null through ifBlank and falls back to the username.
                    // For name "  " and username "player1" the header shows "player1". With no
                    // user loaded it shows an empty string.
                    Text(
                        user?.name?.ifBlank { null } ?: user?.username.orEmpty(),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A null user or phone gives an empty line rather than the text "null".
                    Text(user?.phone.orEmpty(), color = Color.White)
                    Text("Total Balance", color = Color.White, modifier = Modifier.padding(top = 12.dp))
                    // A null user is shown as formatCoins(0.0), so the card always shows a number
                    // while the user is still loading.
                    Text(
                        "${CoinConfig.formatCoins(user?.totalBalance ?: 0.0)} coins",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The developerInfo State object itself is passed, not its current value. Its items
            // sit above the divider list below.
            ProfileMenuColumnContent(
                onNavigateToMyProfile = onOpenMyProfile,
                onNavigateToPrivacyPolicy = onOpenPrivacy,
                onNavigateToTermsConditions = onOpenTerms,
                onNavigateToAppDeveloper = onOpenAppDeveloper,
                developerInfo = viewModel.developerInfo.collectAsState()
            )
            // One faded outline colour at 40% alpha is computed once per composition and shared by
            // every divider, so they all match the theme.
            val divider = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
            // A divider comes before each row, including the first, which separates this list from
            // the block above it.
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.Filled.EmojiEvents, "Leaderboard", onNavigateLeaderboard)
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.Filled.Group, "Referral", onOpenReferral)
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.Filled.Settings, "Settings", onOpenSettings)
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.AutoMirrored.Filled.ReceiptLong, "Transaction History", onOpenTransactionHistory)
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.Filled.AccountBalanceWallet, "Wallet", onNavigateWalletTab)
            HorizontalDivider(color = divider)
            ProfileMenuItem(Icons.Filled.SupportAgent, "Support", onOpenSupport)
            HorizontalDivider(color = divider)
            // This screen does nothing on logout except call onLogout.
            ProfileMenuItem(Icons.AutoMirrored.Filled.Logout, "Logout", onLogout)
        }
    }
}

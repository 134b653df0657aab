/*
 * Defines the five bottom-bar destinations, each pairing a route string and label with a filled
 * icon for the selected state and an outlined one for the unselected state. Each route is the same
 * string as the route of the matching Screen object.
 */
package com.telrono.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Leaderboard
import androidx.compose.material.icons.outlined.LocalOffer
import androidx.compose.material.icons.outlined.ManageAccounts
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * isCenter defaults to false, so only an entry that passes true explicitly is flagged as the
 * center item.
 */
enum class BottomNavItem(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val isCenter: Boolean = false
) {
    OFFERS("offers", "Offers", Icons.Filled.LocalOffer, Icons.Outlined.LocalOffer),
    LEADERBOARD("leaderboard", "Rank", Icons.Filled.Leaderboard, Icons.Outlined.Leaderboard),
    /**
     * HOME is the only entry with isCenter set; it is declared third of five, so by ordinal it is
     * also the middle one.
     */
    HOME("home", "Home", Icons.Filled.Home, Icons.Outlined.Home, isCenter = true),
    WALLET("wallet", "Wallet", Icons.Filled.AccountBalanceWallet, Icons.Outlined.AccountBalanceWallet),
    PROFILE("profile", "Profile", Icons.Filled.ManageAccounts, Icons.Outlined.ManageAccounts)
}

/*
 * Lays out the scrollable home screen as one composable that reads caller-owned State values and
 * forwards every tap to a callback passed in. Content runs top to bottom: an announcement ticker
 * picked by an index, a banner slider, four quick-action buttons, an esports header, at most two
 * game hub cards, and the contests section. Each State is read through .value during composition,
 * so a change to any of them recomposes this screen. The view model is touched only by the
 * contests refresh.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.Announcement
import com.telrono.app.data.model.GameHub
import com.telrono.app.data.model.HomeBanner
import com.telrono.app.data.model.Match
import com.telrono.app.ui.components.EsportsHubCard
import com.telrono.app.ui.components.HomeBannerSlider
import com.telrono.app.ui.theme.Orange200
import com.telrono.app.ui.theme.Orange50
import com.telrono.app.ui.theme.Orange500
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.theme.Orange700
import com.telrono.app.ui.theme.Orange800
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * tickerIndex is only read here, never written. Its value may point outside the current
 * announcement list, so it is clamped before use.
 */
@Composable
internal fun HomeScreenContent(
    onNavigateToAnnouncements: () -> Unit,
    onOpenLink: (String?) -> Unit,
    onNavigateToHub: (String) -> Unit,
    viewModel: AppViewModel,
    onNavigateToMatchDetail: (String) -> Unit,
    announcements: State<List<Announcement>>,
    tickerIndex: MutableIntState,
    homeBanners: State<List<HomeBanner>>,
    onNavigateToWallet: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onNavigateToSupport: () -> Unit,
    gameHubs: State<List<GameHub>>,
    myContests: State<List<Match>>,
    isRefreshing: State<Boolean>,
) {
    // Padding comes after verticalScroll, so the 16dp side inset sits inside the scrolling area
    // and moves with the content.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        // This guard is required, not cosmetic. With an empty list, size - 1 is -1, and
        // coerceIn(0, -1) throws IllegalArgumentException.
        if (announcements.value.isNotEmpty()) {
            // Clamping keeps the index valid when the list shrinks. With 3 announcements, an index
            // of 5 gives 2 and an index of -1 gives 0.
            val idx = tickerIndex.intValue.coerceIn(0, announcements.value.size - 1)
            val ticker = announcements.value[idx]
            // The whole card opens the announcements screen rather than the single ticker item
            // shown.
            Surface(
                onClick = onNavigateToAnnouncements,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = Orange50,
                border = BorderStroke(1.dp, Orange200)
            ) {
                AnnouncementCardContent(ticker)
            }
            // The gap exists only when the ticker is shown, so the banner moves up when there are
            // no announcements.
            Spacer(Modifier.height(14.dp))
        }

        HomeBannerSlider(
            banners = homeBanners.value,
            onOpenLink = onOpenLink
        )

        Spacer(Modifier.height(18.dp))
        // SpaceEvenly gives the four buttons equal gaps, including before the first and after the
        // last.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            QuickActionButton(Icons.Default.AccountBalanceWallet, "Wallet", onNavigateToWallet)
            QuickActionButton(Icons.Default.CameraAlt, "Instagram", onOpenInstagram)
            QuickActionButton(Icons.Default.PlayCircle, "YouTube", onOpenYoutube)
            QuickActionButton(Icons.Default.Headset, "Support", onNavigateToSupport)
        }

        // Esports Games header
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.width(4.dp).height(22.dp).clip(RoundedCornerShape(2.dp)).background(Orange600))
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text("Esports Games", fontWeight = FontWeight.Bold, fontSize = 17.sp)
                Text("Big winnings for all", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = Orange600,
                shadowElevation = 4.dp
            ) {
                Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Browse Hubs", color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                    Spacer(Modifier.width(4.dp))
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, tint = Color.White, modifier = Modifier.size(13.dp))
                }
            }
        }

        // Up to two game hubs side by side
        Spacer(Modifier.height(12.dp))
        // take(2) returns the whole list when it has fewer than two hubs and drops every hub after
        // the second.
        val hubs = gameHubs.value.take(2)

        // There is no else branch, so an empty hub list draws nothing. The spacers around this
        // block still apply.
        when {
            hubs.size >= 2 -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    EsportsHubCard(
                        hub = hubs[0],
                        accentColors = listOf(Orange500, Orange700),
                        onClick = { onNavigateToHub(hubs[0].id.ifBlank { hubs[0].slug }) },
                        modifier = Modifier.weight(1f)
                    )
                    EsportsHubCard(
                        hub = hubs[1],
                        accentColors = listOf(Orange600, Orange800),
                        onClick = { onNavigateToHub(hubs[1].id.ifBlank { hubs[1].slug }) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            hubs.size == 1 -> {
                // A single hub takes the full width and uses the same colors as the first card in
                // the two-hub row.
                EsportsHubCard(
                    hub = hubs[0],
                    accentColors = listOf(Orange500, Orange700),
                    onClick = { onNavigateToHub(hubs[0].id.ifBlank { hubs[0].slug }) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        Spacer(Modifier.height(20.dp))
        MyContestsSection(
            matches = myContests.value,
            isRefreshing = isRefreshing.value,
            onRefresh = { viewModel.refreshGamesAndMatches() },
            onMatchClick = onNavigateToMatchDetail
        )

        // This bottom space keeps the last section from ending flush with the scroll edge.
        Spacer(Modifier.height(16.dp))
    }
}

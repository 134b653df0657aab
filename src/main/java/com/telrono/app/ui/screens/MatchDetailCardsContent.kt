/*
 * Builds the scrolling body of the match detail screen as a fixed sequence of cards: header, info,
 * optional prizes, an optional in-game name section, room credentials, a tab row, then either a
 * players or a rules card, and an optional error line. The constructor takes plain match data plus
 * several state holders. Their values are read only inside invoke, so a change to any holder
 * recomposes the column and can add or remove cards. gameNameInput is passed to the name section
 * and also feeds the name shown in the credentials card. detailTab drives both the tab row and the
 * choice of card below it.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrono.app.data.model.Match
import com.telrono.app.data.model.MatchStatus
import com.telrono.app.ui.theme.Danger
import com.telrono.app.ui.viewmodel.AppViewModel

/**
 * Renders the scrollable match detail body as a column of cards; state arrives as State holders so
 * reads happen inside composition and recompose on change.
 */
internal class MatchDetailCardsContent(
    private val scrollState: ScrollState,
    private val match: Match,
    private val progress: Float,
    private val slotsLeft: Int,
    private val isJoined: MutableState<Boolean>,
    private val gameNameInput: MutableState<String>,
    private val matchId: String,
    private val viewModel: AppViewModel,
    private val isLoading: State<Boolean>,
    private val detailTab: MutableIntState,
    private val gameRules: List<String>,
    private val errorMessage: State<String?>,
) {
    /**
     * The operator lets a caller write MatchDetailCardsContent(...)() from composable code.
     * Because state values are read here and not in the constructor, a single instance keeps
     * tracking live changes.
     */
    @Composable
    operator fun invoke() {
        // Scroll position lives in the caller's ScrollState, so it survives recomposition for as
        // long as the caller keeps that state.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This is the only card with a 16dp radius and 2dp elevation. Its content lambda
            // passes the Card's ColumnScope receiver into MatchHeaderCard.
            Card(
                shape = RoundedCornerShape(
                    16.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 2.dp
                ),
                content = { MatchHeaderCard(match)(this) }
            )
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // progress and slotsLeft arrive already computed, so this card only displays them.
            Card(
                shape = RoundedCornerShape(
                    14.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                content = { with(MatchInfoCardContent(match, progress, slotsLeft)) { invoke() } }
            )
            // One prize entry per non-blank line of the distribution text
            val rules =
                match.prizeDistribution.lines().map { it.trim() }.filter { it.isNotEmpty() }
            // For example, the text "1st: 500\n\n 2nd: 200 " yields two entries. With blank text,
            // both the card and its leading spacer are skipped, so the gap before the next card
            // stays a single 12dp.
            if (rules.isNotEmpty()) {
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                Card(
                    shape = RoundedCornerShape(
                        14.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    ),
                    content = { with(MatchPrizeDetailsContent(rules)) { invoke() } }
                )
            }
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // Name entry appears only when the user has joined and the match is UPCOMING. For any
            // other status, the card and its trailing spacer are both omitted.
            if (isJoined.value && match.status == MatchStatus.UPCOMING) {
                Card(
                    shape = RoundedCornerShape(
                        14.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    ),
                    content = {
                        InGameNameSection(
                            match,
                            gameNameInput,
                            matchId,
                            viewModel,
                            isLoading
                        )
                    }
                )
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
            }
            // Credentials are only revealed once joined; the shown name falls back to the stored one, then a dash
            RoomCredentialsCard(
                joined = isJoined.value,
                roomId = if (isJoined.value) match.roomId else "",
                roomPassword = if (isJoined.value) match.roomPassword else "",
                gameName = gameNameInput.value.ifBlank(match::myInGameName).ifBlank { "—" }
            )
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // The same MutableIntState is handed to DetailTabs. Any write to it recomposes both
            // the selected tab and the card shown below.
            TabRow(
                selectedTabIndex = detailTab.intValue,
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
                tabs = { DetailTabs(detailTab) }
            )
            Spacer(
                modifier = Modifier.height(10.dp)
            )
            // Only index 1 shows players. Any other value, including 0 or an out-of-range index,
            // falls through to the rules card.
            if (detailTab.intValue == 1) {
                Card(
                    shape = RoundedCornerShape(
                        14.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    ),
                    content = {
                        PlayersTabContent(
                            match
                        )(this)
                    }
                )
            } else {
                Card(
                    shape = RoundedCornerShape(
                        14.dp
                    ),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    ),
                    content = { RulesTabContent(gameRules)(this) }
                )
            }
            // The error text is rendered below the tab content while a message is present. When
            // the value is null, nothing is added, not even the 8dp spacer.
            if (errorMessage.value != null) {
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                Text(
                    text = errorMessage.value!!,
                    color = Danger,
                    fontSize = 12.sp
                )
            }
            // The 88dp spacer adds empty space at the end of the scroll range, below the last card
            // or error line.
            Spacer(
                modifier = Modifier.height(88.dp)
            )
        }
    }
}

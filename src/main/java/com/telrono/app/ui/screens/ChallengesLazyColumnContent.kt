/*
 * Shows the filtered challenges as a scrolling column of cards, wiring each card's join, challenge
 * and surrender actions to the view model with that challenge's id, and shows one placeholder item
 * when the list is empty.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telrono.app.data.model.Challenge
import com.telrono.app.data.model.User
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
internal fun ChallengesLazyColumnContent(
    filtered: List<Challenge>,
    userState: State<User>,
    viewModel: AppViewModel,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With no key given, rows are identified by position, and each card's lambdas capture its
        // own ch.id.
        items(
            items = filtered,
        ) { ch ->
            ChallengeUnifiedCard(
                ch = ch,
                user = userState.value,
                onJoin = { viewModel.joinChallenge(ch.id) },
                onChallenge = { viewModel.challengeFaction(ch.id) },
                onSurrender = { viewModel.surrenderChallenge(ch.id) },
            )
        }
        // For an empty list items adds nothing, so this placeholder is then the column's only
        // item.
        if (filtered.isEmpty()) {
            item(content = ChallengesEmptyListItem)
        }
    }
}

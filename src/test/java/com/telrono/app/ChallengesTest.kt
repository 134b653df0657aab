/*
 * Drives the Challenges screen from Home as the seed user and checks it against the server.
 * Helpers open the screen, switch tabs, create a challenge through the NEW dialog and pull to
 * refresh, while another user acts through direct API calls between UI steps. Outcomes are checked
 * on screen and then through balances, which reads deposit and winnings from api/me.
 */
package com.telrono.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Challenges opened from Home, against the server's challenges and wallets. 320 dp wide:
 * wider Robolectric windows never idle with a text field in a dialog (robolectric/robolectric#8460).
 */
@Config(qualifiers = "w320dp-h800dp-mdpi")
class ChallengesTest : AppTest() {
    override val signedInPhone = SEED_PHONE

    /**
     * Waits for the Home icon, then for a seeded challenge title as the sign that the list has
     * loaded.
     */
    private fun challenges() {
        waitForDescription("Challenges")
        rule.onNodeWithContentDescription("Challenges").performClick()
        waitForText("Ludo Duel")
    }

    /**
     * Waits for idle so the next lookup sees the newly filtered list.
     */
    private fun tab(name: String) = rule.onNodeWithText(name).performClick().also { rule.waitForIdle() }

    private fun create(game: String, amount: String) {
        rule.onNodeWithText("NEW").performClick()
        rule.onNodeWithText(game).performClick()
        // The amount field starts filled, so it is cleared before typing.
        rule.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(amount) }
        rule.onNodeWithText("CREATE").performClick()
    }

    private fun pullToRefresh() = rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }

    /**
     * Signs in afresh, so any seeded phone works, and returns deposit first, winnings second.
     */
    private fun balances(phone: String) = me(login(phone, SEED_PASSWORD)).let {
        listOf(it["deposit_balance"].asDouble, it["winnings"].asDouble)
    }

    @Test
    fun tabsFilterTheServersChallenges() {
        challenges()
        assertTrue(gone("Street Brawl"))
        text("By priya2")
        tab("Completed")
        text("Winner: arjun1")
        assertTrue(gone("Ludo Duel"))
        tab("My Battles")
        text("Street Brawl")
        assertTrue(gone("Ludo Duel"))
        tab("Active")
        text("No challenges here yet.")
        back()
        waitForText("PlayMax")
    }

    @Test
    fun newChallengeJoinedByAnotherUserThenClaimedAndSurrendered() {
        challenges()
        // The new challenge is expected to get server id 3, the id the join and surrender calls
        // use.
        create("LW 1 V 1", "40")
        text("Amount: 40 coins")
        text("Cancel")
        val priya = login("9000000002", SEED_PASSWORD)
        post("api/challenges/3/join", "{}", priya)
        pullToRefresh()
        tab("Active")
        text("vs priya2")
        // A claimed win stays PENDING; the opponent's surrender is what completes the challenge.
        rule.onNodeWithText("I Won").performClick()
        text("PENDING")
        post("api/challenges/3/surrender", "{}", priya)
        pullToRefresh()
        tab("Completed")
        text("LW 1 V 1")
        // Two winner lines: the seeded completed challenge plus this one.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Winner: arjun1").fetchSemanticsNodes().size == 2 }
        // Totals are 840 and 930 against the 820 and 970 noted in MatchesTest, so the joiner ends
        // 40 down, the amount staked.
        assertEquals(listOf(460.0, 380.0), balances(SEED_PHONE))
        assertEquals(listOf(110.0, 820.0), balances("9000000002"))
    }

    @Test
    fun joinOpenChallengeThenSurrenderPaysTheCreator() {
        challenges()
        rule.onNodeWithText("Join").performClick()
        tab("Active")
        text("vs arjun1")
        rule.onNodeWithText("Surrender").performClick()
        tab("Completed")
        text("Winner: priya2")
        assertEquals(listOf(450.0, 300.0), balances(SEED_PHONE))
        assertEquals(listOf(150.0, 920.0), balances("9000000002"))
    }

    @Test
    fun serverErrorShowsUnderTabs() {
        challenges()
        create("HEADSHOT", "5000")
        waitForText("Insufficient balance")
        assertTrue(gone("HEADSHOT"))
    }
}

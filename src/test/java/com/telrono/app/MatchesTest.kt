/*
 * Walks users through matches from Home: game lists with Upcoming, Live and Results tabs, match
 * detail, slot choice, join confirm and results. signedInPhone picks the account per test from its
 * method name, so balance-sensitive tests run as a user with the right wallet. Navigation goes
 * through click, which waits for a label and can scroll it into view; server state is read and set
 * through API calls alongside, and wallet effects are checked on the Wallet tab.
 */
package com.telrono.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName

/** Matches, match detail, slot selection, join confirm and results, as a user runs them. */
class MatchesTest : AppTest() {
    /**
     * Ordered low so the method name is known when signedInPhone is read.
     */
    @get:Rule(order = -2)
    val testName = TestName()

    // rahul3 (55 coins in all) for the too-little-balance job, priya2 (970) for the live join, arjun1 (820) for the others.
    override val signedInPhone get() = when {
        // signedInPhone is a getter, not an initializer: the test name is only known once the rule
        // runs, after the class is built.
        testName.methodName.startsWith("tooLittle") -> "9000000003"
        testName.methodName.startsWith("liveMatch") -> "9000000002"
        else -> SEED_PHONE
    }

    /**
     * Waiting first means click also works right after a navigation, before the target has
     * composed.
     */
    private fun click(t: String, scroll: Boolean = false) {
        waitForText(t)
        rule.onNodeWithText(t).apply { if (scroll) performScrollTo() }.performClick()
    }


    /** Home → Games → a game → one of its matches (the detail screen). */
    private fun openMatch(game: String, event: String) {
        click("Games")
        click(game)
        click(event)
        waitForText("Match Details")
    }

    private fun chooseSlots(vararg slots: Int) {
        click("Join Now")
        slots.forEach { click("Slot $it") }
        click("Continue")
    }

    @Test
    fun matchesTabsEmptyStatesAndWaysOut() {
        click("Games")
        click("Street Brawl")
        // Street Brawl has only a live match, so Upcoming and Results are empty.
        waitForText("No upcoming matches")
        click("Results")
        waitForText("No results yet")
        click("Live")
        waitForText("Street Brawl Live Cup")
        rule.onNodeWithContentDescription("Back").performClick()
        click("Storm Island")
        waitForText("Storm Island Free Practice")
        click("Live")
        waitForText("No live matches")
        click("Results")
        click("Storm Island Solo Rush #100")
        waitForText("Match Result")
        back()
        click("Upcoming")
        click("Storm Island Solo Rush #101")
        waitForText("Match Details")
        back()
        // The first Join button on the upcoming list opens slot choice straight from a card.
        rule.onAllNodes(hasText("Join"))[0].performClick()
        waitForText("Choose Slots")
        back()
        rule.onNodeWithContentDescription("Wallet").performClick()
        // 820 coins, untouched: backing out of slot choice charges nothing.
        waitForText("820 coins")
    }

    @Test
    fun matchDetailShowsHeaderSlotsPrizesTabsButNoRoomBeforeJoining() {
        openMatch("Storm Island", "Storm Island Solo Rush #101")
        listOf("2026-12-24 18:30", "₹200", "₹20", "₹5", "1/12", "11 spots left", "Winner: 200 coins", "Every kill: 5 coins",
            "Join the match to see the room details", "No teaming or emulators.").forEach { text(it) }
        // Room ID and password stay hidden until the user has joined.
        assertTrue(gone("SI-4821", substring = true) && gone("storm21", substring = true))
        click("PLAYERS", scroll = true)
        text("PriyaFire")
        click("Add Money")
        waitForText("Starter")
        back()
        rule.onNodeWithContentDescription("Wallet").performClick()
        waitForText("Total Balance")
    }

    @Test
    fun joinedUserSeesRoomAndSavesInGameName() {
        // Takes all 12 slots of match 3 through the API with names P1 to P12, so the match is full
        // and the user joined.
        val names = (1..12).joinToString(",") { "\"P$it\"" }
        post("api/matches/3/join", """{"slots":[${(1..12).joinToString(",")}],"player_names":[$names]}""", savedToken())
        openMatch("Storm Island", "Storm Island Free Practice")
        listOf("12/12", "Match full", "Room ID: SI-0001", "Password: free1").forEach { text(it) }
        waitForText("Joined")
        val field = rule.onNodeWithText("In-Game Name *").performScrollTo()
        field.performTextClearance()
        // Two characters leave Save disabled; appending three more gives a five-letter name and
        // enables it, since performTextInput adds to what is there.
        field.performTextInput("Ab")
        rule.onNodeWithText("Save Game Name").performScrollTo().assertIsNotEnabled()
        field.performTextInput("hay")
        click("Save Game Name", scroll = true)
        // Polls the server until the saved name arrives there, before checking the screen.
        rule.waitUntil(10_000) { get("api/matches/3")["my_in_game_name"].asString == "Abhay" }
        text("Your name: Abhay")
    }

    @Test
    fun slotSelectionSkipsTakenSlotsAndCarriesChoiceToConfirm() {
        openMatch("Storm Island", "Storm Island Solo Rush #101")
        click("Join Now")
        waitForText("11 free", substring = true)
        // Slot 3 is already taken, which the 11 free above accounts for.
        rule.onNodeWithText("Slot 3").assertIsNotEnabled()
        // Picked out of order; the confirm screen asks a name for each and prices two slots at 20,
        // giving 40.
        click("Slot 5")
        click("Slot 1")
        click("Continue")
        waitForText("Confirm Join")
        text("Player name for slot 1")
        text("Player name for slot 5")
        text("Entry fee: 20 × 2 = 40")
    }

    @Test
    fun joinConfirmDebitsFeeRecordsNamesAndShowsRoom() {
        openMatch("Storm Island", "Storm Island Solo Rush #101")
        chooseSlots(1, 2)
        text("Your balance: 820")
        click("Confirm & Join")
        // Empty names block the join, and the server still shows only the existing participant.
        text("Enter a player name for every slot")
        assertEquals(1, get("api/matches/1")["participants"].asJsonArray.size())
        rule.onNodeWithText("Player name for slot 1").performTextInput("Arjun A")
        rule.onNodeWithText("Player name for slot 2").performTextInput("Arjun B")
        click("Confirm & Join", scroll = true)
        waitForText("Joined!")
        text("Room ID: SI-4821")
        val parts = get("api/matches/1")["participants"].asJsonArray.map { it.asJsonObject }
            .associate { it["slot_number"].asInt to it["in_game_name"].asString }
        // Slot 3 was already held before this join.
        assertEquals(mapOf(1 to "Arjun A", 2 to "Arjun B", 3 to "PriyaFire"), parts)
        click("Done")
        back()
        waitForText("Match Details")
        text("Room ID: SI-4821")
        text("3/12")
        rule.onNodeWithContentDescription("Wallet").performClick()
        // 820 − 40 = 780.
        waitForText("780 coins")
    }

    @Test
    fun liveMatchJoinsFromItsCard() {
        click("Games")
        click("Street Brawl")
        click("Live")
        click("Street Brawl Live Cup")
        // The node is only looked up at assertIsEnabled, after the wait has found it.
        rule.onNodeWithText("Join Now").also { waitForText("Join Now") }.assertIsEnabled()
        back()
        waitForText("Street Brawl Live Cup")
        rule.onAllNodes(hasText("Join"))[0].performClick()
        click("Slot 3")
        click("Continue")
        text("Player name for slot 3").performTextInput("PriyaLive")
        click("Confirm & Join", scroll = true)
        waitForText("Joined!")
        text("Room ID: SB-3030")
        text("Password: brawl30")
        click("Done")
        back()
        rule.onNodeWithContentDescription("Wallet").performClick()
        // 30 below the 970 this user started with, for the one slot taken.
        waitForText("940 coins")
    }

    @Test
    fun tooLittleBalanceOffersAddMoneyAndChangeSlots() {
        openMatch("Last Squad", "Last Squad Duo Night #7")
        chooseSlots(1, 2)
        // 100 exceeds the 55 this user holds, so the warning shows.
        text("Entry fee: 50 × 2 = 100")
        text("Your balance: 55")
        text("Insufficient balance")
        click("Add Money", scroll = true)
        waitForText("Starter")
        back()
        click("Change Slots", scroll = true)
        click("Slot 4")
        click("Continue")
        // One slot at 50 fits within 55, so the warning goes.
        text("Entry fee: 50 × 1 = 50")
        assertTrue(gone("Insufficient balance"))
    }

    @Test
    fun resultDetailShowsPlacementsKillsPrizesAndNote() {
        click("Games")
        click("Storm Island")
        click("Results")
        click("Storm Island Solo Rush #100")
        listOf("Prizes were added to the winners' wallets.", "#1 ArjunX", "Kills: 6", "₹230", "#2 PriyaFire", "Kills: 4",
            "₹20", "#3 RahulRX", "Kills: 1", "₹5").forEach { text(it) }
    }
}

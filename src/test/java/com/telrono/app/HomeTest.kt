/*
 * Exercises Home and everything reachable from it as the seed user: bottom-bar tabs, the
 * announcement ticker, banner and quick links, games, offers, rank and notifications. External
 * links are not followed; opened() consumes the started activities Robolectric recorded up to the
 * first view intent and returns its URL, so a later check does not see an earlier link. Screen
 * order is compared through y(), the centre of a node's bounds, and server state is changed
 * mid-test through authenticated API posts followed by an in-app refresh or reopen.
 */
package com.telrono.app

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.Shadows.shadowOf

/** Home, browsing, the bottom-bar tabs and notifications, run as a signed-in user. */
class HomeTest : AppTest() {
    override val signedInPhone = SEED_PHONE

    /**
     * A low order places this rule outside rules of higher order, so methodName is set by the time
     * beforeLaunch reads it.
     */
    @get:Rule(order = -2)
    val testName = TestName()

    /**
     * Only tests named blank… get blank social links, a lone space for one and an empty value for
     * the other, both of which the app must treat as unset.
     */
    override fun beforeLaunch() {
        if (testName.methodName.startsWith("blank")) {
            server.setSetting("instagram_url", " ")
            server.setSetting("youtube_url", "")
        }
    }

    private fun click(label: String) = text(label).performClick()
    /** A control with this label that is not the bottom-bar slot of the same name. */
    private fun button(label: String) =
        rule.onNode(hasText(label) and hasClickAction() and !hasContentDescription(label)).performClick()
    private fun icon(description: String) = rule.onNodeWithContentDescription(description).performClick()

    /** A bottom-bar slot: Offers draws "%", the others an icon named by their label. */
    private fun tab(label: String) {
        // The Home icon appearing is taken as the bar being ready.
        waitForDescription("Home")
        if (label == "Offers") rule.onNodeWithText("%").performClick() else icon(label)
    }

    /** The URL handed to the system to open outside the app since the last look, or null. */
    private fun opened(): String? = shadowOf(rule.activity).let { a -> generateSequence { a.nextStartedActivity } }
        .firstOrNull { it.action == Intent.ACTION_VIEW }?.data?.toString()

    /**
     * Vertical centre in root coordinates; comparisons of these values stand for on-screen order.
     */
    private fun y(label: String) = rule.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center.y

    private fun home() = waitForText("My Contests")

    @Test
    fun bottomBarSwitchesTabsKeepsStateAndBackExits() {
        home()
        text("Storm Island Solo Rush #100")
        // Recorded before the round of tabs and compared after it within 1 px.
        val scrolled = y("My Contests")
        tab("Offers"); waitForText("Weekend Ludo")
        tab("Rank"); waitForText("Priya Nair")
        tab("Wallet"); waitForText("Transaction History")
        tab("Profile"); waitForText("Logout")
        tab("Home"); home()
        // Home comes back scrolled as it was left.
        assertEquals(scrolled, y("My Contests"), 1f)

        // Back on another screen pops; on a tab it warns first, then finishes.
        icon("Challenges"); waitForText("⚔️ Challenges")
        back(); home()
        tab("Offers"); waitForText("Weekend Ludo")
        // On a tab, back shows a warning instead of going Home; a second back finishes the
        // activity.
        back(); waitForText("Click BACK to exit", substring = true)
        assertFalse(rule.activity.isFinishing)
        assertTrue(gone("My Contests"))
        back()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun tickerCyclesAndOpensAnnouncementsNewestFirst() {
        waitForText("Duo Night")
        // With the clock frozen, each 3 s step must swap the ticker to the other announcement.
        rule.mainClock.autoAdvance = false
        repeat(2) {
            // Whichever of the two is not shown now is the one expected next.
            val next = if (gone("Welcome")) "Welcome" else "Duo Night"
            rule.mainClock.advanceTimeBy(3_000)
            waitForText(next)
        }
        rule.mainClock.autoAdvance = true
        click("Duo Night")
        waitForText("Announcements"); waitForText("Welcome")
        // Newest first: Duo Night sits above Welcome.
        assertTrue(y("Duo Night") < y("Welcome"))
        back(); home()
    }

    @Test
    fun bannerAndQuickActionsOpenTheirTargets() {
        home()
        click("Banner 1"); assertEquals("https://example.com/events/duo-night", opened())
        click("Instagram"); assertEquals("https://example.com/social/photos", opened())
        click("YouTube"); assertEquals("https://example.com/social/videos", opened())
        click("Support"); assertEquals("https://example.com/support", opened())
        button("Wallet"); waitForText("Transaction History")
        // The Wallet tab is selected: the bar shows, and Home is a tab away.
        tab("Home"); home()
    }

    @Test
    fun blankSocialSettingsFallBack() {
        home()
        // These are not the server links checked in the banner test, so they come from the app's
        // own defaults.
        click("Instagram"); assertEquals("https://instagram.example/app-profile", opened())
        click("YouTube"); assertEquals("https://youtube.example/@app-channel", opened())
    }

    @Test
    fun myContestsListJoinedMatchesOpenDetailAndRefresh() {
        home()
        text("Street Brawl Live Cup"); text("Storm Island Solo Rush #100")
        assertTrue(gone("Storm Island Free Practice"))
        settle()
        // The join happens on the server behind the app's back; only Refresh brings Free Practice
        // into the list.
        post("api/matches/3/join", """{"slots":[5],"player_names":["ArjunX"]}""", savedToken())
        click("Refresh")
        text("Storm Island Free Practice")
        click("Street Brawl Live Cup")
        waitForText("Match Details"); waitForText("SB-3030", substring = true)
        back(); home()
    }

    @Test
    fun gamesAndHubGamesOpenMatches() {
        home()
        click("Battle Royale")
        waitForText("Last Squad"); waitForText("Storm Island")
        // Street Brawl belongs to Arena & Board, so Battle Royale must not list it.
        assertTrue(gone("Street Brawl"))
        click("Last Squad"); waitForText("Last Squad Duo Night #7")
        back(); back(); home()
        click("Arena & Board"); waitForText("Ludo Duel"); waitForText("Street Brawl")
        back(); home()
        rule.onNodeWithText("Games").performClick()
        waitForText("Ludo Duel"); waitForText("Last Squad")
        click("Storm Island")
        waitForText("Storm Island Free Practice"); waitForText("Storm Island Solo Rush #101")
        // Storm Island's matches only; the Last Squad match stays out.
        assertTrue(gone("Last Squad Duo Night #7"))
    }

    @Test
    fun offersOpenLinksAndReachWalletAndSupport() {
        tab("Offers")
        click("Weekend Ludo"); assertEquals("https://example.com/offers/ludo", opened())
        // Refer a friend hands no link to the system.
        click("Refer a friend"); assertNull(opened())
        click("Support"); assertEquals("https://example.com/support", opened())
        click("Add Money in Wallet"); waitForText("Transaction History")
        // A link that no app can open leaves the user on the offers.
        tab("Offers"); shadowOf(rule.activity.application).checkActivities(true)
        // checkActivities(true) above makes startActivity throw ActivityNotFoundException for
        // intents nothing resolves, so this click cannot open its link and the offers must stay.
        click("Weekend Ludo"); waitForText("Weekend Ludo")
    }

    @Test
    fun rankOrdersByWinningsAndMarksMe() {
        tab("Rank")
        waitForText("Rahul Das")
        // Higher winnings rank higher on screen, checked through the vertical order of the three
        // seeded players.
        assertTrue(y("Priya Nair") < y("Arjun Mehta") && y("Arjun Mehta") < y("Rahul Das"))
        // The You marker sits on the signed-in user's row.
        assertEquals(y("Arjun Mehta"), y("You"), 1f)
        click("Support"); assertEquals("https://example.com/support", opened())
        button("Wallet")
        waitForText("Transaction History")
    }

    @Test
    fun notificationsShowWhatTheServerRecordedNewestFirst() {
        home()
        icon("Notifications"); waitForText("No notifications yet.")
        back(); home()
        val token = savedToken()
        post("api/matches/3/join", """{"slots":[5],"player_names":["ArjunX"]}""", token)
        // A 100-coin withdrawal after the join, so its notification is the newer one and must come
        // first.
        post("api/wallet/withdraw", """{"coins":100,"method":"UPI","upi_id":"arjun@upi"}""", token)
        icon("Notifications")
        waitForText("Withdrawal requested")
        waitForText("Joined Storm Island Free Practice")
        assertTrue(y("Withdrawal requested") < y("Joined Storm Island Free Practice"))
    }
}

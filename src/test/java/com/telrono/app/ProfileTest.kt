/*
 * Checks the Profile tab as the seed user: the details it shows, each menu entry and where it
 * leads, signing up through a referral code, and the developer page that the server can withdraw.
 * open() picks the menu entry rather than the bottom-bar slot of the same label, and backTo()
 * returns and waits for the user's name. beforeLaunch sets server settings for every test here,
 * and the me extension reads the user's server record for a token.
 */
package com.telrono.app

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The server's view of the user holding [token] (api/me). */
fun AppTest.me(token: String): JsonObject = get("api/me", token)

/** The Profile tab and the pages it opens. */
class ProfileTest : AppTest() {
    override val signedInPhone = SEED_PHONE

    // Waits for the bottom bar before tapping, and for idle after, so menu lookups see a settled
    // list.
    private fun profile() {
        waitForDescription("Profile")
        rule.onNodeWithContentDescription("Profile").performClick()
        waitForText("Arjun Mehta")
        rule.waitForIdle()
    }

    /** Opens a Profile menu entry (not the bottom-bar tab of the same name) and waits for [shows]. */
    private fun open(label: String, shows: String) {
        waitForText(label)
        rule.onNode(hasText(label) and hasClickAction() and !hasContentDescription(label)).performScrollTo().performClick()
        waitForText(shows, substring = true)
    }

    // The default is the name the Profile page shows.
    private fun backTo(shows: String = "Arjun Mehta") {
        back()
        waitForText(shows)
        rule.waitForIdle()
    }

    @Test
    fun profileShowsUserAndEveryEntryOpensItsPage() {
        profile()
        text("9000000001")
        text("820 coins")
        // Each entry opens its page, identified by a phrase on it, and back returns to Profile.
        for ((label, shows) in listOf(
            "My Profile" to "Username", "Privacy Policy" to "We never sell", "Terms & Conditions" to "Fair play is required",
            "Referral" to "Your referral code", "Settings" to "App version", "Transaction History" to "No transactions yet.", "App Developer" to "Telrono Dev Team"
        )) { open(label, shows); backTo() }
        open("Leaderboard", "#1")
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Arjun Mehta"); rule.waitForIdle()
        // Wallet switches tab, so profile() is needed to come back.
        open("Wallet", "Add Money")
        profile()
        // Support leaves Profile in place and hands the support link to the system.
        open("Support", "Logout")
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/support", started.action to started.dataString)
        open("Logout", "Create Account")
        // Logging out clears the saved token.
        assertNull(savedToken())
    }

    @Test
    fun myProfileShowsServerDetails() {
        profile()
        open("My Profile", "Username")
        listOf("Arjun Mehta", "arjun1", "9000000001", "ARJUN500").forEach { text(it) }
    }

    @Test
    fun referralCodeSignsUpNewUserReferredByThisUser() {
        profile()
        open("Referral", "ARJUN500")
        backTo()
        open("Logout", "Create Account")
        for ((field, value) in listOf("Full Name" to "Neha Rao", "Phone Number" to "9000000009",
            "Password" to "secret9", "Referral Code (optional)" to "ARJUN500")) {
            // Fields are found by their label together with a text-input action.
            rule.onNode(hasSetTextAction() and hasText(field)).performScrollTo().performTextInput(value)
        }
        rule.onNodeWithText("Register").performScrollTo().performClick()
        // Registration signs the new user in, shown by the bottom bar returning.
        waitForDescription("Profile")
        val neha = me(savedToken()!!)
        // referred_by holds the referrer's username, not the code typed.
        assertEquals("arjun1", neha["referred_by"].asString)
        rule.onNodeWithContentDescription("Profile").performClick()
        open("Referral", neha["referral_code"].asString)
    }

    @Test
    fun settingsShowsVersionAndGoesBack() {
        profile()
        open("Settings", "App version")
        waitForText("1.0.1")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitUntil(5_000) { gone("App version") }
        text("My Profile")
    }

    override fun beforeLaunch() {
        // Terms are set to whitespace only for every test in this class, so the app shows its
        // built-in terms.
        server.setSetting("terms_text", "  ")
        server.setDeveloperVisible(true)
    }

    @Test
    fun legalPagesShowServerTextOrBuiltInWhenBlank() {
        profile()
        open("Privacy Policy", "We keep your name, phone and match history")
        backTo()
        open("Terms & Conditions", "Fair play is required in all tournaments.")
    }

    @Test
    fun appDeveloperShownWhileVisibleAndClosesWhenServerHidesIt() {
        profile()
        open("App Developer", "Telrono Dev Team")
        text("Built by a small team of players.", substring = true)
        server.setDeveloperVisible(false)
        // The screen re-reads every 45 s of app time; pass time until it has learnt and popped.
        rule.waitUntil(10_000) {
            // At 15 s per poll, three polls cover the 45 s re-read interval; the wait ends once
            // the page has closed and the entry is hidden.
            rule.mainClock.advanceTimeBy(15_000)
            gone("Telrono Dev Team") && !gone("Arjun Mehta") && gone("App Developer")
        }
    }
}

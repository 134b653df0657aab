/*
 * Drives the app end to end through the Compose test rule against the stub server, with one user
 * story per test. beforeLaunch switches on the test method's name to prepare the server or the
 * saved session before the activity starts. signedInPhone does the same for tests whose names
 * begin with "signedIn", which log in and save a token first. Steps wait for text to appear
 * instead of sleeping. Effects outside the screen are checked through the server, the saved token,
 * or the intents the activity started.
 */
package com.telrono.app

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.telrono.app.ui.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.Shadows.shadowOf
import java.net.Socket

/** Start, register, login, logout, session end, and the maintenance / force-update gates. */
class AuthTest : AppTest() {
    /**
     * Order -2 places this rule outside the chain, so the method name is already known when the
     * chain's setup reads signedInPhone and beforeLaunch.
     */
    @get:Rule(order = -2) val name = TestName()
    override val signedInPhone get() = SEED_PHONE.takeIf { name.methodName.startsWith("signedIn") }
    private var release: () -> Unit = {}

    override fun beforeLaunch() {
        when (name.methodName) {
            // Every server worker waits for a request body that comes only at release().
            "signedInStartShowsSplashThenHome" -> List(8) {
                Socket("127.0.0.1", server.port).apply {
                    getOutputStream().write("POST /api/login HTTP/1.1\r\nHost: a\r\nContent-Length: 9\r\n\r\n".toByteArray())
                }
            }.let { s -> release = { s.forEach { it.close() } } }
            "refusedTokenStartsOnRegister" -> saveToken("ended-token")
            "maintenanceShowsWindowUntilRetryFindsItOff" -> {
                server.setSetting("maintenance_mode", "1")
                server.setSetting("maintenance_start", "20 Dec 01:00")
                server.setSetting("maintenance_end", "03:00")
            }
            "forceUpdateShowsReleaseAndOpensDownload" -> update("1.0.2")
            "resumeRereadsSettings" -> update("1.0.1")
        }
    }

    private fun update(min: String) {
        server.setSetting("force_update_enabled", "1")
        server.setSetting("min_required_version", min)
    }

    private fun click(text: String) = rule.onNodeWithText(text).also { waitForText(text) }.performClick()
    private fun type(label: String, value: String) = rule.onNodeWithText(label).performTextInput(value)
    /**
     * Moving the activity to STARTED and then back to RESUMED makes it pass through onResume again
     * without being recreated.
     */
    private fun resume() = rule.activityRule.scenario.run { moveToState(Lifecycle.State.STARTED); moveToState(Lifecycle.State.RESUMED) }
    /**
     * Drains every intent the activity started and returns the data of the last VIEW intent, or
     * null if there was none, so each check sees only the intents started since the previous one.
     */
    private fun openedUrl() = generateSequence { shadowOf(rule.activity).nextStartedActivity }
        .lastOrNull { it.action == Intent.ACTION_VIEW }?.dataString

    private fun awaitHome() {
        waitForText("Esports Games")
        waitForDescription("Profile")
    }

    private fun fillRegister(phone: String) {
        waitForText("Create Account")
        type("Full Name", "Asha Rao")
        type("Phone Number", phone)
        type("Password", "pass123")
    }

    private fun openLogin(phone: String, password: String) {
        waitForText("Create Account")
        click("Login")
        waitForText("Forgot Password?")
        type("Phone Number", phone)
        type("Password", password)
    }

    /**
     * Requiring a click action picks the button and skips any "Login" text that is not clickable.
     */
    private fun pressLogin() = rule.onNode(hasText("Login") and hasClickAction()).performClick()

    @Test
    fun signedInStartShowsSplashThenHome() {
        // While the startup calls hang, only the splash title is on screen: neither registration
        // nor home.
        rule.onNodeWithText("PlayMax").assertExists()
        assertTrue(gone("Create Account") && gone("Esports Games"))
        release()
        awaitHome()
    }

    @Test
    fun refusedTokenStartsOnRegister() {
        waitForText("Create Account")
        assertNull(savedToken())
    }

    @Test
    fun registerSignsInAndLandsOnHome() {
        fillRegister("9876543210")
        click("Register")
        awaitHome()
        rule.onNodeWithContentDescription("Profile").performClick()
        waitForText("Asha Rao")
    }

    @Test
    fun registerKeepsFormOnDuplicatePhoneOrEmptyField() {
        waitForText("Create Account")
        type("Full Name", "Asha Rao")
        type("Phone Number", SEED_PHONE)
        // Stays disabled while the password field is empty.
        rule.onNodeWithText("Register").assertIsNotEnabled()
        type("Password", "pass123")
        click("Register")
        // The duplicate phone reaches the server, and the server's message is shown while the form
        // keeps what was typed.
        waitForText("Phone number already registered")
        assertTrue(gone("Esports Games"))
        text("Create Account")
    }

    @Test
    fun registerLinksOpenLegalScreensAndLogin() {
        fillRegister("9876543210")
        click("Terms & Conditions")
        waitForText("Players must be 18", substring = true)
        back()
        text("Asha Rao")
        click("Privacy Policy")
        waitForText("We never sell your data", substring = true)
        back()
        text("Asha Rao")
        click("Login")
        waitForText("Forgot Password?")
    }

    @Test
    fun loginShowsServerErrorThenLandsOnHome() {
        openLogin(SEED_PHONE, "wrong")
        pressLogin()
        waitForText("Invalid phone number or password")
        rule.onNodeWithText("Password").performTextClearance()
        type("Password", SEED_PASSWORD)
        pressLogin()
        awaitHome()
    }

    @Test
    fun forgotPasswordOpensSupportOrSaysNotSet() {
        openLogin(SEED_PHONE, SEED_PASSWORD)
        click("Forgot Password?")
        assertEquals("https://example.com/support", openedUrl())
        // A blank support URL should make the button say that support is not set instead of
        // opening a page.
        server.setSetting("support_url", " ")
        resume()
        val vm = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        // The settings reread after resume is asynchronous, so the test waits until the view model
        // holds the new value before tapping.
        rule.waitUntil(10_000) { rule.waitForIdle(); vm.settings.value["support_url"] == " " }
        click("Forgot Password?")
        waitForText("Customer support is not set yet.")
        assertNull(openedUrl())
    }

    @Test
    fun signedInLogoutLandsOnRegisterAndStaysSignedOut() {
        awaitHome()
        rule.onNodeWithContentDescription("Profile").performClick()
        text("Logout").performClick()
        waitForText("Create Account")
        // Relaunching from scratch shows that the logout also removed the saved token.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Create Account")
            assertTrue(gone("Esports Games"))
        }
    }

    @Test
    fun signedInEndedSessionLandsOnRegisterAtNextRefresh() {
        awaitHome()
        server.endSessions()
        // The session ends on the server, and advancing the main clock 46 seconds lets the app's
        // next timed refresh run; its 401 then signs the user out.
        rule.mainClock.advanceTimeBy(46_000)
        waitForText("Create Account")
    }

    @Test
    fun maintenanceShowsWindowUntilRetryFindsItOff() {
        waitForText("Under Maintenance")
        waitForText("Upgrading our servers. Wallets are safe.")
        waitForText("20 Dec 01:00 – 03:00")
        // Maintenance is turned off on the server, so the Retry tap only passes once the settings
        // are read again.
        server.setSetting("maintenance_mode", "0")
        click("Retry")
        waitForText("Create Account")
    }

    @Test
    fun forceUpdateShowsReleaseAndOpensDownload() {
        waitForText("Update Required")
        text("Version 1.0.2")
        text("Released: 2026-12-01")
        text("Faster match list", substring = true)
        click("Update Now")
        assertEquals("https://example.com/download", openedUrl())
        // While the update gate is up, the registration screen is never reached.
        assertTrue(gone("Create Account"))
    }

    @Test
    fun resumeRereadsSettings() {
        waitForText("Create Account")
        // Only the minimum changes here; the gate must appear once the resumed activity rereads
        // the settings.
        server.setSetting("min_required_version", "1.0.2")
        resume()
        waitForText("Update Required")
    }
}

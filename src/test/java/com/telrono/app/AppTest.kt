package com.telrono.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telrono.stub.StubServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Launches [MainActivity] under Robolectric against a freshly seeded server stand-in. A test that
 * needs a signed-in user names its phone in [signedInPhone]: the token the server gives at login is
 * saved where the app keeps it, as a user who logged in before would have it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
abstract class AppTest {
    val server = StubServer()
    open val signedInPhone: String? = null

    /** Runs after the server starts and before the activity launches (server settings, say). */
    open fun beforeLaunch() {}

    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Lifecycle keeps the first Application in a static factory; each test has a new one.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
            server.start()
            signedInPhone?.let { saveToken(login(it, SEED_PASSWORD)) }
            beforeLaunch()
        }
        override fun after() = server.stop()
    }).around(rule)

    fun login(phone: String, password: String): String =
        JsonParser.parseString(post("api/login", """{"phone":"$phone","password":"$password"}""")).asJsonObject["token"].asString

    fun post(path: String, json: String, token: String? = null): String {
        val c = URL("http://127.0.0.1:${server.port}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(json.toByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    fun get(path: String, token: String? = savedToken()): JsonObject =
        (URL("http://127.0.0.1:${server.port}/$path").openConnection() as HttpURLConnection).run {
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
        }

    fun saveToken(token: String) {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("playmax_session", Context.MODE_PRIVATE).edit().putString("token", token).commit()
    }

    fun savedToken(): String? = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("playmax_session", Context.MODE_PRIVATE).getString("token", null)

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) {
        rule.waitUntil(timeout) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    }

    fun waitForDescription(description: String, timeout: Long = 10_000) {
        rule.waitUntil(timeout) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Waits until the app has asked the server nothing for half a second, so that no load it started
     * before can answer after a change the test makes next (two loads of one list race otherwise).
     */
    fun settle() {
        repeat(20) {
            rule.waitForIdle()
            val seen = server.answered.get()
            Thread.sleep(500)
            if (server.answered.get() == seen) return
        }
    }

    fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    fun gone(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction =
        rule.onNodeWithText(text, substring).also { waitForText(text, substring) }.performScrollTo()

    /** Draws the activity's window to target/<name>.png, as a person would see it. */
    fun screenshot(name: String) {
        rule.waitForIdle()
        val root = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        File("target/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        const val SEED_PHONE = "9000000001"
        const val SEED_PASSWORD = "secret1"
    }
}

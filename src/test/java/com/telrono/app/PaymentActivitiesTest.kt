/*
 * Starts the payment checkout activity and the payment link activity directly by intent, with no
 * Home screen, and reads what each returns through its ActivityScenario result. Navigation inside
 * the checkout WebView is simulated by handing a built request to the WebView's own client, so the
 * activity's URL handling runs without loading pages. out() condenses a result into result code,
 * status extra and order id extra, which every test compares as one string.
 */
package com.telrono.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.telrono.app.payment.PaymentDeepLinkActivity
import com.telrono.app.payment.PaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The checkout activity and the payment link activity, started by intent as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivitiesTest {
    /**
     * An empty rule launches nothing; the scenarios start the activities and this rule only
     * queries their Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val checkout = "http://127.0.0.1:8089/pay/ord_1"

    /**
     * Started for result so out() can read the code and extras once the activity finishes.
     */
    private fun open(orderId: String = "ord_1") = ActivityScenario.launchActivityForResult<PaymentWebViewActivity>(
        PaymentWebViewActivity.intent(context, checkout, orderId),
    )

    /**
     * Depth-first search of the view tree for the first WebView.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    private fun ActivityScenario<PaymentWebViewActivity>.web(): WebView {
        // onActivity runs the block on the main thread before returning, so the lateinit is set by
        // the return; the !! fails the test when no WebView exists.
        lateinit var web: WebView
        onActivity { web = it.window.decorView.webView()!! }
        return web
    }

    /** The page navigates to [url]: the WebView's client decides, as it would on a device. */
    private fun ActivityScenario<PaymentWebViewActivity>.go(url: String): Boolean {
        val web = web()
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client took over the URL instead of letting the WebView load it.
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request)
    }

    /**
     * For example -1 success ord_1; an absent extra prints as null.
     */
    private fun ActivityScenario<*>.out() =
        result.run { "$resultCode ${resultData?.getStringExtra("status")} ${resultData?.getStringExtra("order_id")}" }

    @Test
    fun blankUrlFinishesCancelled() {
        // Only create() runs: the blank URL, a single space, must end the activity during
        // onCreate.
        val activity = Robolectric.buildActivity(PaymentWebViewActivity::class.java, PaymentWebViewActivity.intent(context, " ", "ord_1")).create().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun resultPagesAndAppLinkFinishWithNormalisedStatus() {
        val paid = open()
        assertEquals(checkout, shadowOf(paid.web()).lastLoadedUrl)
        assertTrue(paid.go("https://gateway.example/payment-result?status=PAID"))
        assertEquals("${Activity.RESULT_OK} success ord_1", paid.out())

        val odd = open("ord_2")
        assertTrue(odd.go("https://gateway.example/payment-success?status=pending"))
        // The status parameter decides, not the page path: pending on a success page still yields
        // failed.
        assertEquals("${Activity.RESULT_CANCELED} failed ord_2", odd.out())

        val link = open()
        // The link's own order id replaces the one the activity was launched with, and Timeout
        // becomes lowercase timeout.
        assertTrue(link.go("playmax://payment-complete?status=Timeout&order_id=ord_9"))
        assertEquals("${Activity.RESULT_CANCELED} timeout ord_9", link.out())
    }

    @Test
    fun upiLinksGoToAnInstalledAppOrSayNoneFound() {
        val system = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // With checking on, an intent that resolves to nothing cannot be started, so the activity
        // must notice and say so.
        system.checkActivities(true)
        val upi = "upi://pay?pa=playmax@bank&am=49"
        val scenario = open()
        assertTrue(scenario.go(upi))
        assertEquals("No UPI app found", ShadowToast.getTextOfLatestToast())
        assertNull(system.nextStartedActivity)

        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.upi.app"; name = "Pay" } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(upi)), app)
        for (link in listOf(upi, "intent://pay?pa=playmax@bank&am=49#Intent;scheme=upi;end")) {
            assertTrue(scenario.go(link))
            assertEquals(upi, system.nextStartedActivity?.dataString)
        }
    }

    @Test
    fun pageCloseFinishesCancelled() {
        val scenario = open()
        // The interface the page calls is registered under the name Android.
        val bridge = shadowOf(scenario.web()).getJavascriptInterface("Android") as PaymentWebViewActivity.WebAppBridge
        bridge.closeWebView()
        assertEquals("${Activity.RESULT_CANCELED} cancelled ord_1", scenario.out())
    }

    @Test
    fun backWithNoHistoryAsksThenLeaveCancels() {
        val scenario = open()
        // The checkout has no history to go back to, so back asks before leaving.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Leave payment?").assertExists()
        compose.onNodeWithText("Leave").performClick()
        assertEquals("${Activity.RESULT_CANCELED} cancelled ord_1", scenario.out())
    }

    @Test
    fun paymentLinkReturnsNormalisedStatus() {
        fun link(query: String) = ActivityScenario.launchActivityForResult<PaymentDeepLinkActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("playmax://payment-complete?$query")),
        ).out()
        assertEquals("${Activity.RESULT_OK} success ord_7", link("status=Paid&order_id=ord_7"))
        assertEquals("${Activity.RESULT_CANCELED} failed ord_8", link("status=fail&order_id=ord_8"))
        // With no query the status is cancelled and the order id prints as nothing.
        assertEquals("${Activity.RESULT_CANCELED} cancelled ", link(""))
    }
}

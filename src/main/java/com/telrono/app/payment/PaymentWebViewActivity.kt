/*
 * Runs a payment checkout page inside a WebView hosted by a Compose screen, and reports the
 * outcome to the launching activity as a result intent. Callers build the launch intent with
 * intent(). Each navigation the WebView attempts passes through handleUrl. A result page or the
 * app deep link is turned into a status and passed to finishWithStatus. UPI links are sent to
 * other apps. The back-press exit dialog and the page's closeWebView bridge call also end in
 * finishWithStatus. That method sets the result and finishes, and the shared finished flag lets
 * only the first outcome through.
 */
package com.telrono.app.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.theme.PlayMaxTheme

/**
 * In-app payment checkout for the coin-purchase flow.
 *
 *   1. Intercepts the gateway result pages and the playmax://payment-complete deep link
 *   2. Hands UPI app links over to the installed UPI apps
 *   3. Exposes a JavaScript bridge for the page's 'closeWebView' signal
 */
class PaymentWebViewActivity : ComponentActivity() {

    /**
     * Set by the first finishWithStatus call, so any later outcome is ignored. For example, a
     * result page followed by a closeWebView call keeps the result page's status.
     */
    private var finished = false

    /**
     * Assigned inside the WebView factory, which may not have run yet when back is pressed, so the
     * back handler checks isInitialized before using it.
     */
    private lateinit var webView: WebView

    /**
     * These keys are shared by the launch intent and the result intent. The STATUS_ values are
     * written under EXTRA_STATUS.
     */
    companion object {
        const val EXTRA_PAYMENT_URL = "payment_url"
        const val EXTRA_ORDER_ID = "order_id"
        const val EXTRA_COINS = "coins"
        const val EXTRA_STATUS = "status"

        const val STATUS_SUCCESS = "success"
        const val STATUS_CANCELLED = "cancelled"
        const val STATUS_TIMEOUT = "timeout"
        const val STATUS_FAILED = "failed"

        /** Build the launch intent for the given checkout URL and order. */
        fun intent(
            context: Context,
            paymentUrl: String,
            orderId: String,
        ): Intent = Intent(context, PaymentWebViewActivity::class.java).apply {
            putExtra(EXTRA_PAYMENT_URL, paymentUrl)
            putExtra(EXTRA_ORDER_ID, orderId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing extra into an empty string, so the blank check below covers both
        // an absent and an empty URL.
        val paymentUrl = intent.getStringExtra(EXTRA_PAYMENT_URL).orEmpty()
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()

        if (paymentUrl.isBlank()) {
            // Without a URL the activity closes with RESULT_CANCELED and no data intent, so the
            // caller gets no status extra in this case.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        setContent {
            PlayMaxTheme {
                // Starts true so the spinner shows until the first page finishes. Nothing sets it
                // back to true, so later navigations show no spinner.
                var isLoading by remember { mutableStateOf(true) }
                var showExitDialog by remember { mutableStateOf(false) }

                // Back first steps through the WebView history. Only when there is no history left
                // does it ask whether to leave.
                BackHandler {
                    if (::webView.isInitialized && webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        showExitDialog = true
                    }
                }

                PaymentWebViewScreen(
                    paymentUrl = paymentUrl,
                    isLoading = isLoading,
                    webViewFactory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            // Registered under the name "Android", so page script reaches the
                            // bridge as Android.closeWebView().
                            addJavascriptInterface(WebAppBridge(), "Android")
                            webViewClient = object : WebViewClient() {
                                // Returning true stops the WebView from loading the URL. Returning
                                // false lets it load normally.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest,
                                ): Boolean = handleUrl(request.url.toString())

                                override fun onPageFinished(view: WebView, url: String?) {
                                    isLoading = false
                                }
                            }
                            loadUrl(paymentUrl)
                            webView = this
                        }
                    },
                )

                // Choosing Leave reports STATUS_CANCELLED with the launch order id.
                if (showExitDialog) {
                    PaymentExitDialog(
                        onStay = { showExitDialog = false },
                        onLeave = {
                            showExitDialog = false
                            finishWithStatus(STATUS_CANCELLED, orderId)
                        },
                    )
                }
            }
        }
    }

    @Composable
    fun PaymentExitDialog(onStay: () -> Unit, onLeave: () -> Unit) {
        // onDismissRequest is wired to onStay, so tapping outside the dialog keeps the user on the
        // payment page.
        AlertDialog(
            onDismissRequest = onStay,
            confirmButton = {
                Button(
                    onClick = onStay,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange600),
                ) {
                    Text("Stay")
                }
            },
            dismissButton = {
                TextButton(onClick = onLeave) {
                    Text("Leave")
                }
            },
            icon = {
                Icon(Icons.Filled.Warning, contentDescription = null, tint = Orange600)
            },
            title = {
                Text("Leave payment?")
            },
            text = {
                Text("Your payment is still in progress. Leaving now will cancel it.")
            },
            shape = RoundedCornerShape(20.dp),
        )
    }

    @Composable
    fun PaymentWebViewScreen(
        paymentUrl: String,
        isLoading: Boolean,
        webViewFactory: (Context) -> WebView,
    ) {
        Scaffold(containerColor = Color.White) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // AndroidView calls the factory once to create the WebView. The spinner is drawn
                // on top of it while isLoading is true.
                AndroidView(factory = webViewFactory, modifier = Modifier.fillMaxSize())
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = Orange600,
                    )
                }
            }
        }
    }

    /** Returns true if the URL was handled here and the WebView should not load it. */
    fun handleUrl(url: String): Boolean {
        // The lowercased copy is used only for matching. The original url is parsed so query
        // values keep their case.
        val lower = url.lowercase()

        // Gateway result pages: only an explicit success status counts as success
        if (lower.contains("payment-result") || lower.contains("payment-success")) {
            // A missing status becomes an empty string and falls to the else branch as FAILED. For
            // example, status=PAID maps to SUCCESS, while status=pending maps to FAILED.
            val data = runCatching { Uri.parse(url) }.getOrNull()
            val raw = data?.getQueryParameter(EXTRA_STATUS) ?: ""
            val status = when (raw.lowercase()) {
                "success", "completed", "paid" -> STATUS_SUCCESS
                "fail", "failed" -> STATUS_FAILED
                "timeout" -> STATUS_TIMEOUT
                else -> STATUS_FAILED
            }
            // The launch order id takes priority here. The URL is searched only when the launch id
            // is blank.
            val launchOrderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
            finishWithStatus(status, launchOrderId.ifBlank { extractOrderId(url) })
            return true
        }

        // Our own deep link carries the status explicitly
        if (lower.startsWith("playmax://payment-complete")) {
            val data = Uri.parse(url)
            // A missing status defaults to cancelled. Unknown values also map to CANCELLED here,
            // whereas on result pages they map to FAILED.
            val raw = data.getQueryParameter(EXTRA_STATUS) ?: "cancelled"
            val status = when (raw.lowercase()) {
                "success", "completed", "paid" -> STATUS_SUCCESS
                "fail", "failed" -> STATUS_FAILED
                "timeout" -> STATUS_TIMEOUT
                else -> STATUS_CANCELLED
            }
            // Unlike on result pages, the order id carried in the link wins over the launch extra.
            val orderId = data.getQueryParameter("order_id") ?: extractOrderId(url)
            finishWithStatus(status, orderId)
            return true
        }

        // UPI app links are handed to the system
        val upiSchemes = listOf("upi://", "paytmmp://", "phonepe://", "gpay://", "tez://", "intent://")
        // Schemes are matched as prefixes of the lowercased URL.
        if (upiSchemes.any { lower.startsWith(it) }) {
            try {
                // intent:// links name their target inside the link; the others are opened as they are.
                startActivity(if (lower.startsWith("intent://")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME) else Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (_: Exception) {
                // Any exception, such as no app handling the link or an unparsable intent URI,
                // only shows a toast.
                Toast.makeText(this, "No UPI app found", Toast.LENGTH_SHORT).show()
            }
            // True is returned even after a failure, so the WebView never tries to load these
            // schemes itself.
            return true
        }
        // Every other URL loads inside the WebView as usual.
        return false
    }

    /**
     * Looks up order_id, then orderId, then the launch extra, and finally falls back to an empty
     * string. If parsing throws, it goes straight to the launch extra.
     */
    private fun extractOrderId(url: String): String = try {
        val data = Uri.parse(url)
        data.getQueryParameter("order_id")
            ?: data.getQueryParameter("orderId")
            ?: intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
    } catch (_: Exception) {
        intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
    }

    fun finishWithStatus(status: String, orderId: String) {
        if (finished) return
        finished = true
        val out = Intent()
            .putExtra(EXTRA_STATUS, status)
            .putExtra(EXTRA_ORDER_ID, orderId.ifBlank { intent.getStringExtra(EXTRA_ORDER_ID).orEmpty() })
        // Only STATUS_SUCCESS gives RESULT_OK. Failed, timeout and cancelled all return
        // RESULT_CANCELED, so the caller must read EXTRA_STATUS to tell them apart.
        setResult(if (status == STATUS_SUCCESS) Activity.RESULT_OK else Activity.RESULT_CANCELED, out)
        finish()
    }

    /**
     * An inner class so it can reach the activity's intent and finishWithStatus.
     */
    inner class WebAppBridge {
        @JavascriptInterface
        fun closeWebView() {
            // JavascriptInterface methods are called on a WebView background thread, so the call
            // is moved to the UI thread before setting the result and finishing.
            runOnUiThread {
                val orderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
                finishWithStatus(STATUS_CANCELLED, orderId)
            }
        }
    }
}

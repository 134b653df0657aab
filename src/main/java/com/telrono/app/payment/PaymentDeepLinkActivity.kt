package com.telrono.app.payment

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Handles payment deep links and returns the normalized status and order id
 * as the activity result.
 */
class PaymentDeepLinkActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parse deep link data
        val uri = intent?.data
        val rawStatus = uri?.getQueryParameter("status") ?: "cancelled"
        val normalized = rawStatus.lowercase()

        val status = when (normalized) {
            "success", "paid", "completed" -> "success"
            "failed", "fail" -> "failed"
            "cancelled" -> "cancelled"
            "timeout" -> "timeout"
            else -> "cancelled"
        }

        val orderId = uri?.getQueryParameter("order_id") ?: ""

        // Return result to the calling activity
        val resultIntent = Intent().apply {
            putExtra("status", status)
            putExtra("order_id", orderId)
        }

        setResult(
            if (status == "success") RESULT_OK else RESULT_CANCELED,
            resultIntent
        )
        finish()

    }
}

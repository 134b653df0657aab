/*
 * Drives the wallet tab of the running app through the Compose test rule, while the test server's
 * hooks and HTTP API set up balances, orders and withdrawals. Each test starts at openWallet and
 * checks balances by reading the whole balance card as one string in card, then comparing it in
 * expectCard. A payment is caught as the intent the app starts, is marked paid or left unpaid on
 * the server, and is then answered with a result the test chooses.
 */
package com.telrono.app

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import com.google.gson.JsonParser
import com.telrono.app.payment.PaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The wallet tab, add money, withdraw and history, run from MainActivity. */
class WalletTest : AppTest() {
    /**
     * The balances asserted below belong to the account with this phone; in expectCard's form, 820
     * = 500 deposit + 300 winnings + 20 bonus.
     */
    override val signedInPhone = SEED_PHONE

    private fun openWallet() {
        waitForDescription("Wallet")
        rule.onAllNodesWithContentDescription("Wallet").onFirst().performClick()
        waitForText("Total Balance")
    }

    private fun click(label: String) = text(label).performClick()


    /** The balance card as one line: label, total, then each balance after its name. */
    private fun card() = runCatching {
        // onNodeWithText throws when no node, or more than one, has the text, as can happen while
        // the screen changes; runCatching turns that into an empty string so a polling caller
        // keeps waiting.
        rule.onNodeWithText("Total Balance").onParent().onChildren().fetchSemanticsNodes()
            .joinToString(" ") { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString() }
    }.getOrDefault("")

    private fun expectCard(total: Int, deposit: Int, winnings: Int) {
        val want = "Total Balance $total coins Deposit $deposit Winnings $winnings Bonus 20"
        // waitUntil throws after 10 seconds; catching it lets assertEquals fail instead, showing
        // the expected and the actual card text.
        runCatching { rule.waitUntil(10_000) { card() == want } }
        assertEquals(want, card())
    }

    @Test
    fun walletShowsBalancesOpensItsScreensAndRefreshes() {
        openWallet()
        expectCard(820, 500, 300)
        settle()
        // Adds 100 to the deposit on the server only; after the swipe below, the card must read
        // 600 deposit and 600 + 300 + 20 = 920 in total.
        server.credit(SEED_PHONE, 100.0)
        // The wallet's own list: Home's may still be leaving the screen.
        rule.onNode(hasScrollAction() and hasAnyDescendant(hasText("Total Balance"))).performTouchInput { swipeDown() }
        expectCard(920, 600, 300)

        click("Add Money"); waitForText("Starter"); back()
        click("Withdraw"); waitForText("Winnings: 300 coins"); back()
        click("Transaction History"); waitForText("No transactions yet."); back()
        click("Support")
        assertEquals("https://example.com/support", shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun addMoneyCreditsOnlyAnOrderTheGatewayMarkedPaid() {
        openWallet()
        click("Add Money")
        val shadow = shadowOf(rule.activity)
        // Waits for the payment intent and checks that it targets PaymentWebViewActivity with a
        // pay URL built from the server port and order id. It marks the order paid only when paid
        // is true, then returns code and status as the checkout's result.
        fun buy(pack: String, paid: Boolean, code: Int, status: String) {
            click(pack)
            var next: Intent? = null
            // Skips what the app started before (the notification permission request).
            rule.waitUntil(10_000) { next = shadow.nextStartedActivityForResult?.intent?.takeIf { it.hasExtra("order_id") }; next != null }
            val started = next!!
            val orderId = started.getStringExtra("order_id")!!
            assertEquals(PaymentWebViewActivity::class.java.name, started.component?.className)
            assertEquals("http://127.0.0.1:${server.port}/pay/$orderId", started.getStringExtra("payment_url"))
            if (paid) server.markPaid(orderId)
            shadow.receiveResult(started, code, Intent().putExtra("status", status).putExtra("order_id", orderId))
        }
        // The checkout claims success, but the gateway never marked the order paid.
        buy("Starter", false, Activity.RESULT_OK, "success")
        waitForText("Payment success: the order is pending. No coins were added.")
        // The opposite case: the order is paid but the checkout reports cancelled, and coins are
        // still expected, with 610 deposit and 930 = 610 + 300 + 20.
        buy("Popular", true, Activity.RESULT_CANCELED, "cancelled")
        rule.mainClock.advanceTimeBy(1_200)
        waitForText("Total Balance")
        expectCard(930, 610, 300)
        // The purchase's message must not pass for a withdrawal.
        click("Withdraw")
        waitForText("Winnings: 300 coins")
        rule.onNodeWithText("Withdrawal Requested").assertDoesNotExist()
    }

    @Test
    fun withdrawNeedsUpiIdAndWinningsThenDebitsThem() {
        openWallet()
        click("Withdraw")
        click("Paid to your UPI ID")
        val confirm = rule.onNodeWithText("Confirm Redeem")
        confirm.assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("arjun@upi")
        confirm.assertIsEnabled().performClick()
        waitForText("250 coins → 250 INR")
        rule.onNodeWithText("OK").performClick()
        // This tier's 250 coins come out of 300 winnings and leave 50, so the card reads 500 + 50
        // + 20 = 570.
        expectCard(570, 500, 50)

        click("Withdraw")
        click("Minimum redeem")
        rule.onNode(hasSetTextAction()).performTextInput("arjun@upi")
        confirm.assertIsNotEnabled()
    }

    @Test
    fun withdrawTheServerRefusesKeepsTheSheetOpenWithItsReason() {
        openWallet()
        click("Withdraw")
        click("Paid to your UPI ID")
        rule.onNode(hasSetTextAction()).performTextInput("arjun@upi")
        // Winnings spent from another device meanwhile: the server refuses what the screen allowed.
        post("api/wallet/withdraw", """{"coins":100,"method":"UPI","upi_id":"arjun@upi"}""", savedToken())
        // After the 100-coin withdrawal above, only 200 winnings remain, less than this tier's
        // 250, so the server refuses what the app still lets the user click.
        rule.onNodeWithText("Confirm Redeem").performClick()
        waitForText("Insufficient winnings")
        rule.onNodeWithText("Confirm Redeem").assertIsEnabled()
    }

    @Test
    fun historyListsJoinsCreditsAndWithdrawalsNewestFirst() {
        // All set up over HTTP before the wallet opens: a one-slot join of match 1, a paid order
        // for pack 1 and a 100-coin withdrawal, shown as -20, +50, -100 and PENDING.
        val token = login(SEED_PHONE, SEED_PASSWORD)
        post("api/matches/1/join", """{"slots":[5],"player_names":["ArjunX"]}""", token)
        val order = JsonParser.parseString(post("api/payments/orders", """{"pack_id":1}""", token)).asJsonObject
        server.markPaid(order["order_id"].asString)
        post("api/wallet/withdraw", """{"coins":100,"method":"UPI","upi_id":"arjun@upi"}""", token)

        openWallet()
        click("Transaction History")
        val rows = listOf("Withdrawal of 100 coins", "Bought Starter", "Entry fee for Storm Island Solo Rush #101")
        rows.forEach { waitForText(it, substring = true) }
        val tops = rows.map { rule.onNodeWithText(it, substring = true).fetchSemanticsNode().boundsInRoot.top }
        // Higher rows have smaller tops, so tops already in ascending order mean the rows appear
        // in the listed order, newest first.
        assertEquals(tops.sorted(), tops)
        listOf("-100", "PENDING", "+50", "-20").forEach { waitForText(it) }
    }
}

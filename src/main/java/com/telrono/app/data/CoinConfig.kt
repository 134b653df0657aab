package com.telrono.app.data

object CoinConfig {
    /** Whole amounts without decimals ("120"), others with up to two ("120.5"). */
    fun formatCoins(coins: Double): String =
        if (coins % 1.0 == 0.0) coins.toLong().toString()
        else "%.2f".format(java.util.Locale.US, coins).trimEnd('0')
}

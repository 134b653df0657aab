package com.telrono.app.data.model

/** The `status` strings of the server's matches. Unknown strings read as UPCOMING. */
enum class MatchStatus {
    UPCOMING, LIVE, COMPLETED, CANCELLED;

    companion object {
        fun from(value: String?): MatchStatus =
            entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: UPCOMING
    }
}

data class User(
    val id: Int = 0,
    val username: String = "",
    val name: String = "",
    val phone: String = "",
    val referralCode: String? = null,
    val referredBy: String? = null,
    val depositBalance: Double = 0.0,
    val winnings: Double = 0.0,
    val bonusBalance: Double = 0.0,
) {
    val totalBalance: Double get() = depositBalance + winnings + bonusBalance
}

data class CoinPackOffer(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val amountInr: Double = 0.0,
    val totalCoins: Int = 0,
    val bonusCoins: Int = 0,
)

data class RedeemTierOffer(
    val coins: Double = 0.0,
    val payoutInr: Double = 0.0,
    val subtitle: String = "",
    val method: String = "UPI",
)

data class Announcement(
    val id: Int = 0,
    val title: String = "",
    val message: String = "",
    val createdAt: String = "",
)

data class HomeBanner(
    val id: Int = 0,
    val image: String = "",
    val link: String = "",
)

data class GameHub(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
)

data class Game(
    val id: String = "",
    val hubId: String = "",
    val name: String = "",
    val matchCount: Int = 0,
)

data class AppDeveloperInfo(
    val visible: Boolean = false,
    val name: String = "",
    val text: String = "",
    val contact: String = "",
)

enum class ChallengeStatus { OPEN, PENDING, ACTIVE, COMPLETED, CANCELLED }

data class Challenge(
    val id: Int = 0,
    val game: String = "",
    val amount: Int = 0,
    val createdBy: String = "",
    val acceptedBy: String? = null,
    val claimedBy: String? = null,
    val winner: String? = null,
    val status: ChallengeStatus = ChallengeStatus.OPEN,
)

data class LeaderboardEntry(
    val rank: Int = 0,
    val username: String = "",
    val name: String = "",
    val winnings: Double = 0.0,
)

data class Offer(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val link: String = "",
)

data class AppNotification(
    val id: Int = 0,
    val title: String = "",
    val message: String = "",
    val createdAt: String = "",
)

data class Transaction(
    val id: Int = 0,
    val type: String = "",
    val amount: Double = 0.0,
    val description: String = "",
    val status: String = "",
    val createdAt: String = "",
)

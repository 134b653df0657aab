package com.telrono.stub

/*
 * The stand-in server's records: the seed file, the in-memory state and the JSON it answers with.
 * Gson maps every field name to snake_case (referralCode <-> referral_code); enums go by name.
 * Every constructor parameter has a default, so Gson builds through the no-argument constructor
 * and fields missing from the JSON keep their defaults.
 */

/** The whole of stubs/seed.json. */
class Seed(
    val settings: Map<String, String> = emptyMap(),
    val hubs: List<Hub> = emptyList(),
    val games: List<GameRec> = emptyList(),
    val matches: List<MatchRec> = emptyList(),
    val announcements: List<Note> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val offers: List<OfferRec> = emptyList(),
    val coinPacks: List<CoinPack> = emptyList(),
    val redeemTiers: List<RedeemTier> = emptyList(),
    val developer: Developer = Developer(),
    val users: List<UserRec> = emptyList(),
    val challenges: List<ChallengeRec> = emptyList(),
)

class Hub(val id: String = "", val slug: String = "", val name: String = "")
class GameRec(val id: String = "", val hubId: String = "", val name: String = "")
class GameOut(val id: String, val hubId: String, val name: String, val matchCount: Int)

class Participant(
    var username: String = "",
    var inGameName: String? = null,
    var slotNumber: Int = 0,
    var kills: Int = 0,
    var placement: Int = 0,
    var prizeWon: Double = 0.0,
)

class MatchRec(
    val id: Int = 0,
    val gameId: Int = 0,
    val eventName: String = "",
    val matchSchedule: String = "",
    val totalPlayers: Int = 0,
    val winPrize: Double = 0.0,
    val entryFee: Double = 0.0,
    val perKillPrize: Double = 0.0,
    val matchType: String = "Paid",
    val matchMode: String = "Solo",
    var status: String = "UPCOMING",
    val roomId: String? = null,
    val roomPassword: String? = null,
    val mapType: String? = null,
    val youtubeUrl: String? = null,
    val bannerImageUrl: String? = null,
    val versionType: String? = null,
    val rulesText: String = "",
    val prizeDistribution: String? = null,
    val resultNote: String? = null,
    val participants: MutableList<Participant> = mutableListOf(),
)

/** A match as one user sees it (the app's ApiMatch). */
class MatchOut(
    val id: Int,
    val gameId: Int,
    val gameName: String,
    val eventName: String,
    val matchSchedule: String,
    val totalPlayers: Int,
    val joinedPlayers: Int,
    val winPrize: Double,
    val entryFee: Double,
    val perKillPrize: Double,
    val matchType: String,
    val matchMode: String,
    val status: String,
    val roomId: String?,
    val roomPassword: String?,
    val mapType: String?,
    val youtubeUrl: String?,
    val bannerImageUrl: String?,
    val isJoined: Boolean,
    val myInGameName: String?,
    val savedInGameName: String?,
    val participants: List<Participant>,
    val takenSlots: List<Int>,
    val versionType: String?,
    val rulesText: String,
    val prizeDistribution: String?,
    val resultNote: String?,
)

class UserRec(
    var id: Int = 0,
    var username: String = "",
    var name: String = "",
    var phone: String = "",
    var password: String = "",
    var referralCode: String? = null,
    var referredBy: String? = null,
    var depositBalance: Double = 0.0,
    var winnings: Double = 0.0,
    var bonusBalance: Double = 0.0,
    /** The in-game name the user last gave; sent as saved_in_game_name. */
    var savedInGameName: String? = null,
)

/** The app's User: the record without its password. */
class UserOut(
    val id: Int,
    val username: String,
    val name: String,
    val phone: String,
    val referralCode: String?,
    val referredBy: String?,
    val depositBalance: Double,
    val winnings: Double,
    val bonusBalance: Double,
)

/** Announcements and notifications share one shape. */
class Note(val id: Int = 0, val title: String = "", val message: String = "", val createdAt: String = "")
class Banner(val id: Int = 0, val image: String = "", val link: String = "")
class OfferRec(val id: Int = 0, val title: String = "", val description: String = "", val link: String = "")
class CoinPack(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val amountInr: Double = 0.0,
    val totalCoins: Int = 0,
    val bonusCoins: Int = 0,
)
class RedeemTier(val coins: Double = 0.0, val payoutInr: Double = 0.0, val subtitle: String = "", val method: String = "UPI")
class Developer(var visible: Boolean = false, val name: String = "", val text: String = "", val contact: String = "")
class LeaderOut(val rank: Int, val username: String, val name: String, val winnings: Double)

class Tx(
    val id: Int,
    val type: String,
    val amount: Double,
    val description: String,
    var status: String,
    val createdAt: String,
)

enum class ChallengeState { OPEN, PENDING, ACTIVE, COMPLETED, CANCELLED }

class ChallengeRec(
    val id: Int = 0,
    val game: String = "",
    val amount: Int = 0,
    val createdBy: String = "",
    var acceptedBy: String? = null,
    var claimedBy: String? = null,
    var winner: String? = null,
    var status: ChallengeState = ChallengeState.OPEN,
)

class OrderRec(val orderId: String, val userId: Int, val pack: CoinPack, var status: String = "PENDING", var credited: Boolean = false)
class OrderOut(val orderId: String, val checkoutUrl: String, val status: String, val coins: Int)

/* Request bodies: nullable, so that a JSON null or a missing field reads as "not given". */
class RegisterReq(val name: String? = null, val phone: String? = null, val password: String? = null, val referralCode: String? = null)
class LoginReq(val phone: String? = null, val password: String? = null)
class JoinReq(val slots: List<Int?>? = null, val playerNames: List<String?>? = null)
class NameReq(val inGameName: String? = null)
class WithdrawReq(val coins: Double? = null, val method: String? = null, val upiId: String? = null)
class OrderReq(val packId: Int? = null)
class ChallengeReq(val game: String? = null, val amount: Int? = null)
class Msg(val message: String)

/** An answer other than 200: the status and the message the app shows. */
class ApiError(val code: Int, override val message: String) : RuntimeException(message)

/*
 * Lists every navigation destination as a singleton subclass of a sealed class, so a when over
 * Screen can be exhaustive and each route string is defined in one place. Plain destinations carry
 * a fixed route; parameterised ones carry a pattern with {name} placeholders alongside a
 * createRoute that fills them in to build the concrete path.
 */
package com.telrono.app.navigation

sealed class Screen(val route: String) {

    // ── Auth ──────────────────────────────────────────────────────────────
    object Splash : Screen("splash")
    object Welcome : Screen("welcome")
    object Login : Screen("login")
    object Register : Screen("register")

    // ── Main App ──────────────────────────────────────────────────────────
    object Home : Screen("home")
    object Games : Screen("games")


    /**
     * The route "wallet" equals BottomNavItem.WALLET's route, as "home", "offers", "leaderboard"
     * and "profile" equal their tab entries' routes.
     */
    object Wallet : Screen("wallet")

    // ── My Profile ────────────────────────────────────────────────────────
    object MyProfile : Screen("my_profile")

    // ── Notifications ─────────────────────────────────────────────────────
    object Notifications : Screen("notifications")

    // ── Settings & Developer ──────────────────────────────────────────────
    object Settings : Screen("settings")
    object AppDeveloper : Screen("app_developer")

    // Profile tab of the bottom navigation
    object Profile : Screen("profile")

    // ── Navigation with argument ──────────────────────────────────────────
    object Matches : Screen("matches/{gameId}") {
        /**
         * Inserts gameId verbatim with no escaping, so "g12" yields "matches/g12", while a value
         * containing a slash would add an extra path segment.
         */
        fun createRoute(gameId: String) = "matches/$gameId"
    }

    object MatchDetail : Screen("match_detail/{matchId}") {
        fun createRoute(matchId: String) = "match_detail/$matchId"
    }

    // Game list of a hub.
    object HubGames : Screen("hub_games/{hubId}") {
        fun createRoute(hubId: String) = "hub_games/$hubId"
    }

    /**
     * Shares the matchId placeholder with MatchDetail and JoinSlot; the distinct prefixes keep the
     * three concrete paths from matching each other's patterns.
     */
    object MatchResultDetail : Screen("match_result/{matchId}") {
        fun createRoute(matchId: String) = "match_result/$matchId"
    }

    // ── Transaction History ───────────────────────────────────────────────
    object TransactionHistory : Screen("transactions")

    // ── Product routes ────────────────────────────────────────────────────
    object Challenges : Screen("challenges")
    object Lottery : Screen("lottery")
    object Shop : Screen("shop")

    object Leaderboard : Screen("leaderboard")

    // ── Wallet Screens ────────────────────────────────────────────────────
    object AddMoney : Screen("add_money")
    object Withdraw : Screen("withdraw")

    // ── Referral ──────────────────────────────────────────────────────────
    object Referral : Screen("referral")

    // ── Offers tab ────────────────────────────────────────────────────────
    object Offers : Screen("offers")

    // ── Announcements ─────────────────────────────────────────────────────
    object Announcements : Screen("announcements")

    // ── Join Battle Slot Screen ───────────────────────────────────────────
    object JoinSlot : Screen("join_slot/{matchId}") {
        fun createRoute(matchId: String) = "join_slot/$matchId"
    }

    // ── Join Confirmation Screen ──────────────────────────────────────────
    object JoinConfirm : Screen("join_confirm/{matchId}/{slots}") {
        /**
         * Slots are sorted ascending and comma-joined into one path segment, so matchId "m7" with
         * [3, 1] gives "join_confirm/m7/1,3"; duplicates are kept, and an empty list leaves the
         * last segment empty, as "join_confirm/m7/".
         */
        fun createRoute(matchId: String, slots: List<Int>): String =
            "join_confirm/$matchId/${slots.sorted().joinToString(",")}"
    }

    // ── Legal ─────────────────────────────────────────────────────────────
    object PrivacyPolicy : Screen("privacy_policy")
    object TermsConditions : Screen("terms_conditions")
}

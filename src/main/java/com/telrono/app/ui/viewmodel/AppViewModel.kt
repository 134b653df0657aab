/*
 * Each piece of screen state lives in a private MutableStateFlow that is exposed read-only, and it
 * changes only when a server call returns a body. A public method launches a coroutine, often
 * through action (busy flag, cleared error) or refresh (pull-to-refresh flag). It then runs its
 * calls one after another through call and writes each non-null result to its flow; a failed step
 * leaves that flow as it was. The token is shared state: auth reads it on every request, onAuth
 * sets it, and signOut clears it. Startup reads the settings first, then checks the saved token,
 * and only then sets authChecked.
 */
package com.telrono.app.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telrono.app.data.model.Announcement
import com.telrono.app.data.model.AppDeveloperInfo
import com.telrono.app.data.model.AppNotification
import com.telrono.app.data.model.Challenge
import com.telrono.app.data.model.CoinPackOffer
import com.telrono.app.data.model.Game
import com.telrono.app.data.model.GameHub
import com.telrono.app.data.model.HomeBanner
import com.telrono.app.data.model.LeaderboardEntry
import com.telrono.app.data.model.Match
import com.telrono.app.data.model.Offer
import com.telrono.app.data.model.RedeemTierOffer
import com.telrono.app.data.model.Transaction
import com.telrono.app.data.model.User
import com.telrono.app.data.network.ApiService
import com.telrono.app.data.network.AuthResponse
import com.telrono.app.data.network.ChallengeRequest
import com.telrono.app.data.network.InGameNameRequest
import com.telrono.app.data.network.JoinMatchRequest
import com.telrono.app.data.network.LoginRequest
import com.telrono.app.data.network.MessageResponse
import com.telrono.app.data.network.OrderRequest
import com.telrono.app.data.network.RegisterRequest
import com.telrono.app.data.network.WithdrawRequest
import com.telrono.app.data.network.toMatch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The app's one view model: every screen reads its state here and sends its actions here. Actions
 * run in [viewModelScope] against the server ([ApiService]); a failed call shows its message through
 * [errorMessage]. The login token is kept in SharedPreferences, so a restart stays signed in.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ApiService.create(application)
    /**
     * The tests' saveToken writes this same file name and key directly, so renaming either here
     * breaks the signed-in tests.
     */
    private val prefs = application.getSharedPreferences("playmax_session", Context.MODE_PRIVATE)
    /**
     * The token is read once, at construction. After that, only onAuth and signOut change it.
     */
    private var token: String? = prefs.getString(KEY_TOKEN, null)
    /**
     * With no token this yields "Bearer " with an empty credential. Because token is then null, a
     * 401 answer is shown as an error instead of signing the user out.
     */
    private val auth: String get() = "Bearer ${token.orEmpty()}"

    /**
     * Stays false until init has read the settings and checked any saved token, whatever those
     * calls return.
     */
    private val _authChecked = MutableStateFlow(false)
    val authChecked: StateFlow<Boolean> = _authChecked.asStateFlow()
    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()
    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()
    private val _settings = MutableStateFlow<Map<String, String>>(emptyMap())
    val settings: StateFlow<Map<String, String>> = _settings.asStateFlow()

    /**
     * Only action sets this flag, and only refresh sets isRefreshing, so a pull-to-refresh never
     * shows the full busy state.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    /**
     * Set by call and by the payment checks. It is cleared by clearError and at the start of each
     * action.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()
    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()
    private val _homeBanners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val homeBanners: StateFlow<List<HomeBanner>> = _homeBanners.asStateFlow()
    private val _gameHubs = MutableStateFlow<List<GameHub>>(emptyList())
    val gameHubs: StateFlow<List<GameHub>> = _gameHubs.asStateFlow()
    private val _games = MutableStateFlow<List<Game>>(emptyList())
    val games: StateFlow<List<Game>> = _games.asStateFlow()
    private val _hubGames = MutableStateFlow<List<Game>>(emptyList())
    val hubGames: StateFlow<List<Game>> = _hubGames.asStateFlow()
    private val _matches = MutableStateFlow<List<Match>>(emptyList())
    val matches: StateFlow<List<Match>> = _matches.asStateFlow()
    private val _myContests = MutableStateFlow<List<Match>>(emptyList())
    val myContests: StateFlow<List<Match>> = _myContests.asStateFlow()
    private val _matchDetail = MutableStateFlow<Match?>(null)
    val matchDetail: StateFlow<Match?> = _matchDetail.asStateFlow()
    private val _leaderboard = MutableStateFlow<List<LeaderboardEntry>>(emptyList())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard.asStateFlow()
    private val _offers = MutableStateFlow<List<Offer>>(emptyList())
    val offers: StateFlow<List<Offer>> = _offers.asStateFlow()
    private val _notifications = MutableStateFlow<List<AppNotification>>(emptyList())
    val notifications: StateFlow<List<AppNotification>> = _notifications.asStateFlow()
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()
    private val _developerInfo = MutableStateFlow(AppDeveloperInfo())
    val developerInfo: StateFlow<AppDeveloperInfo> = _developerInfo.asStateFlow()
    private val _challenges = MutableStateFlow<List<Challenge>>(emptyList())
    val challenges: StateFlow<List<Challenge>> = _challenges.asStateFlow()

    private val _coinPacks = MutableStateFlow<List<CoinPackOffer>>(emptyList())
    val coinPacks: StateFlow<List<CoinPackOffer>> = _coinPacks.asStateFlow()
    private val _redeemTiers = MutableStateFlow<List<RedeemTierOffer>>(emptyList())
    val redeemTiers: StateFlow<List<RedeemTierOffer>> = _redeemTiers.asStateFlow()
    private val _paymentInProgress = MutableStateFlow(false)
    val paymentInProgress: StateFlow<Boolean> = _paymentInProgress.asStateFlow()
    /**
     * Stays true after a paid order until clearPaymentCompleted resets it.
     */
    private val _paymentCompleted = MutableStateFlow(false)
    val paymentCompleted: StateFlow<Boolean> = _paymentCompleted.asStateFlow()

    init {
        viewModelScope.launch {
            // Uses the default showError, so a failed settings read at startup leaves a message in
            // errorMessage.
            call { api.settings() }?.let { _settings.value = it }
            // Signed in only when the server accepts the saved token.
            if (token != null) {
                // A 401 here makes call sign out and delete the saved token. A network failure
                // keeps the token but leaves the user signed out for this run.
                call(showError = false) { api.me(auth) }?.let { signedIn(it) }
            }
            _authChecked.value = true
        }
    }

    // ── Session ─────────────────────────────────────────────────────────────

    fun login(phone: String, password: String) = action {
        // The phone number is trimmed but the password is sent exactly as typed.
        call { api.login(LoginRequest(phone.trim(), password)) }?.let { onAuth(it) }
    }

    fun register(name: String, phone: String, password: String, referralCode: String) = action {
        call { api.register(RegisterRequest(name.trim(), phone.trim(), password, referralCode.trim())) }?.let { onAuth(it) }
    }

    fun logout() {
        // The header is captured before signOut clears the token, so the logout request still
        // carries the old credential. runCatching drops any failure, since the local sign-out
        // happens either way.
        val old = auth
        viewModelScope.launch { runCatching { api.logout(old) } }
        signOut()
    }

    /** Re-reads the user; a token the server no longer accepts signs the user out. */
    fun refreshSession() {
        // Any failure other than a 401 keeps the current user as it is.
        viewModelScope.launch { call(showError = false) { api.me(auth) }?.let { _currentUser.value = it } }
    }

    private var settingsJob: Job? = null

    /** The newest read wins: an older one still under way (say, from a resume) could answer later. */
    fun refreshSettings() {
        // Cancelling the earlier job keeps a slow, older answer from overwriting a newer one.
        settingsJob?.cancel()
        settingsJob = viewModelScope.launch { call(showError = false) { api.settings() }?.let { _settings.value = it } }
    }

    fun loadSettings() = refreshSettings()

    private fun onAuth(response: AuthResponse) {
        // The token is set before signedIn so that the requests loadHome starts already carry it.
        token = response.token
        prefs.edit().putString(KEY_TOKEN, response.token).apply()
        signedIn(response.user)
    }

    private fun signedIn(user: User) {
        _currentUser.value = user
        _isLoggedIn.value = true
        // loadHome launches its own coroutine, so signedIn returns without waiting for the home
        // data.
        loadHome()
    }

    private fun signOut() {
        // Clears the token from memory and from prefs. Loaded lists such as matches or
        // transactions keep their last values.
        token = null
        prefs.edit().remove(KEY_TOKEN).apply()
        _currentUser.value = null
        _isLoggedIn.value = false
    }

    // ── Messages ────────────────────────────────────────────────────────────

    fun showAppToast(message: String) { _toastMessage.value = message }
    fun clearAppToast() { _toastMessage.value = null }
    fun clearError() { _errorMessage.value = null }
    fun clearSuccess() { _successMessage.value = null }

    // ── Home, games and matches ─────────────────────────────────────────────

    fun loadHome() {
        viewModelScope.launch {
            // These calls run one after another. A failure shows its message but does not stop the
            // later calls, so errorMessage ends up holding the last failure.
            call { api.announcements(auth) }?.let { _announcements.value = it }
            call { api.banners(auth) }?.let { _homeBanners.value = it }
            call { api.hubs(auth) }?.let { _gameHubs.value = it }
            call { api.myMatches(auth) }?.let { list -> _myContests.value = list.map { it.toMatch() } }
            refreshDeveloperText()
        }
    }

    /**
     * isRefreshing stays true until both calls have finished, even if the first one fails.
     */
    fun refreshGamesAndMatches() = refresh {
        call { api.myMatches(auth) }?.let { list -> _myContests.value = list.map { it.toMatch() } }
        call { api.games(auth) }?.let { _games.value = it }
    }

    fun loadGames() {
        viewModelScope.launch { call { api.games(auth) }?.let { _games.value = it } }
    }

    fun loadHubGames(hubId: String) {
        // All hubs share one list, so loading a second hub replaces the first hub's games.
        viewModelScope.launch { call { api.games(auth, hubId) }?.let { _hubGames.value = it } }
    }

    fun loadMatches(gameId: String) {
        viewModelScope.launch {
            call { api.matches(auth, gameId) }?.let { list -> _matches.value = list.map { it.toMatch() } }
        }
    }

    fun loadMatchDetail(matchId: Int) {
        // If two match ids are loaded at once, the answer that arrives last wins.
        viewModelScope.launch { call { api.match(auth, matchId) }?.let { _matchDetail.value = it.toMatch() } }
    }

    /** Joins with one player name per slot; the server debits the entry fee per slot. */
    fun joinMatch(matchId: Int, slots: List<Int>, playerNames: List<String>) = action {
        // The follow-up reads run only if the join succeeds. The user is re-read so the balance
        // reflects the entry fee.
        call { api.joinMatch(auth, matchId, JoinMatchRequest(slots, playerNames)) }?.let { joined ->
            _matchDetail.value = joined.toMatch()
            call { api.me(auth) }?.let { _currentUser.value = it }
            call { api.myMatches(auth) }?.let { list -> _myContests.value = list.map { it.toMatch() } }
        }
    }

    fun updateMatchInGameName(matchId: Int, inGameName: String) = action {
        // The server answers with the updated match, which replaces matchDetail.
        call { api.updateInGameName(auth, matchId, InGameNameRequest(inGameName)) }?.let {
            _matchDetail.value = it.toMatch()
        }
    }

    fun loadLeaderboard() {
        viewModelScope.launch { call { api.leaderboard(auth) }?.let { _leaderboard.value = it } }
    }

    fun loadOffers() {
        viewModelScope.launch { call { api.offers(auth) }?.let { _offers.value = it } }
    }

    fun loadNotifications() {
        viewModelScope.launch { call { api.notifications(auth) }?.let { _notifications.value = it } }
    }

    fun loadTransactions() {
        viewModelScope.launch { call { api.transactions(auth) }?.let { _transactions.value = it } }
    }

    fun loadDeveloperInfo() {
        viewModelScope.launch { refreshDeveloperText() }
    }

    /**
     * This is a suspend function so that a caller can run it inside its own coroutine, as loadHome
     * does, and wait for it to finish.
     */
    suspend fun refreshDeveloperText() {
        call(showError = false) { api.developer(auth) }?.let { _developerInfo.value = it }
    }

    // ── Wallet ──────────────────────────────────────────────────────────────

    fun loadBalance() {
        viewModelScope.launch { call { api.me(auth) }?.let { _currentUser.value = it } }
    }

    fun loadWalletOffers() {
        viewModelScope.launch {
            // Packs and tiers are read one after the other; a failure on packs still lets the
            // tiers load.
            call { api.coinPacks(auth) }?.let { _coinPacks.value = it }
            call { api.redeemTiers(auth) }?.let { _redeemTiers.value = it }
        }
    }

    fun refreshWallet() = refresh {
        call { api.me(auth) }?.let { _currentUser.value = it }
        call { api.coinPacks(auth) }?.let { _coinPacks.value = it }
        call { api.redeemTiers(auth) }?.let { _redeemTiers.value = it }
    }

    fun withdraw(coins: Double, method: String, upiId: String) = action {
        // The server answers with the updated user, which replaces currentUser.
        call { api.withdraw(auth, WithdrawRequest(coins, method, upiId)) }?.let {
            _currentUser.value = it
            // Stays set until clearSuccess is called.
            _successMessage.value = "Withdrawal requested"
        }
    }

    /** Asks the server for an order: the checkout URL and the order id. */
    suspend fun startCoinPurchase(packId: Int): Result<Pair<String, String>> {
        // On failure, the result carries the message call left in errorMessage, or the fallback
        // text if errorMessage is empty.
        val order = call { api.createOrder(auth, OrderRequest(packId)) }
            ?: return Result.failure(IllegalStateException(_errorMessage.value ?: "Payment could not start"))
        // The pair is ordered checkout URL first, then order id.
        return Result.success(order.checkoutUrl to order.orderId)
    }

    /** The checkout's result is only a hint: the order's state on the server decides. */
    fun handlePaymentWebViewResult(status: String, orderId: String) {
        // With no order id there is nothing to check. For example, status "cancelled" gives
        // "Payment cancelled. No coins were added."
        if (orderId.isBlank()) {
            _errorMessage.value = "Payment $status. No coins were added."
            return
        }
        viewModelScope.launch {
            _paymentInProgress.value = true
            val order = call { api.order(auth, orderId) }
            if (order != null) {
                // The comparison ignores case, so "paid" also counts; only this status re-reads
                // the balance and marks the payment complete.
                if (order.status.equals("PAID", ignoreCase = true)) {
                    call { api.me(auth) }?.let { _currentUser.value = it }
                    _paymentCompleted.value = true
                } else {
                    // For example, status "failed" with an order status of "PENDING" gives
                    // "Payment failed: the order is pending. No coins were added."
                    _errorMessage.value = "Payment $status: the order is ${order.status.lowercase()}. No coins were added."
                }
            }
            // This is also reached when reading the order failed; in that case call has already
            // set the message.
            _paymentInProgress.value = false
        }
    }

    fun clearPaymentCompleted() { _paymentCompleted.value = false }

    // ── Challenges ──────────────────────────────────────────────────────────

    fun loadChallenges() {
        viewModelScope.launch { call { api.challenges(auth) }?.let { _challenges.value = it } }
    }

    fun refreshChallenges() = refresh {
        call { api.challenges(auth) }?.let { _challenges.value = it }
    }

    fun createChallenge(game: String, amount: Int) = action {
        call { api.createChallenge(auth, ChallengeRequest(game, amount)) }?.let { afterChallenge() }
    }

    /**
     * The action word is passed to the server unchanged; each of these three functions differs
     * only in that word.
     */
    fun joinChallenge(id: Int) = challengeAction(id, "join")
    fun challengeFaction(id: Int) = challengeAction(id, "challenge")
    fun surrenderChallenge(id: Int) = challengeAction(id, "surrender")

    private fun challengeAction(id: Int, action: String) = action {
        call { api.challengeAction(auth, id, action) }?.let { afterChallenge() }
    }

    /**
     * The user is re-read after the list because a challenge step can change the balance.
     */
    private suspend fun afterChallenge() {
        call { api.challenges(auth) }?.let { _challenges.value = it }
        call { api.me(auth) }?.let { _currentUser.value = it }
    }

    // ── Plumbing ────────────────────────────────────────────────────────────

    private fun action(block: suspend () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            // Clears any earlier error, so a message shown afterwards comes from this action.
            _errorMessage.value = null
            // The finally block resets the flag even if the block throws or the coroutine is
            // cancelled.
            try { block() } finally { _isLoading.value = false }
        }
    }

    private fun refresh(block: suspend () -> Unit) {
        viewModelScope.launch {
            _isRefreshing.value = true
            try { block() } finally { _isRefreshing.value = false }
        }
    }

    /**
     * Runs one server call: the body on success, else null with the server's message in
     * [errorMessage]. A 401 while signed in means the server ended the session: sign out.
     */
    private suspend fun <T> call(showError: Boolean = true, request: suspend () -> Response<T>): T? {
        val response = try {
            // Any exception the request throws gets the same connection message.
            request()
        } catch (e: Exception) {
            if (showError) _errorMessage.value = "Cannot reach the server. Check your connection."
            return null
        }
        // For a 204 or 205 response Retrofit gives a null body, so callers treat it like a
        // failure.
        if (response.isSuccessful) return response.body()
        // A 401 with no token, such as a wrong password at login, falls through so the server's
        // message is shown.
        if (response.code() == 401 && token != null) {
            signOut()
            return null
        }
        if (showError) {
            val message = runCatching {
                // A missing or unparsable error body makes this null instead of throwing.
                ApiService.gson.fromJson(response.errorBody()?.charStream(), MessageResponse::class.java).message
            }.getOrNull()
            // For example, a 500 response whose body is {"message":""} or not JSON at all shows
            // "Request failed (500)".
            _errorMessage.value = message?.ifBlank { null } ?: "Request failed (${response.code()})"
        }
        return null
    }

    private companion object {
        /**
         * Must match the key the tests write directly in saveToken.
         */
        const val KEY_TOKEN = "token"
    }
}

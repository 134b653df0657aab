/*
 * A stand-in for the app's server, so the app and its tests can run without the real one.
 * It also stands in for the payment gateway, which is billing: the stand-in gateway always
 * answers unpaid, so every order stays PENDING. Only test code may mark an order paid, through
 * markPaid(); nothing over HTTP can.
 *
 * HTTP on 127.0.0.1 only (JDK HttpServer), JSON through Gson with snake_case names, state in
 * memory behind one lock, seeded from stubs/seed.json. Errors are non-2xx with {"message": ...}.
 * Run on its own: main() below, port 8089 or the first argument.
 */
package com.telrono.stub

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToLong

class StubServer(val port: Int = 8089, seed: File = File("stubs/seed.json")) {

    private val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private val lock = Any()
    private val random = SecureRandom()

    private val data: Seed = run {
        require(seed.isFile) { "Seed file not found: ${seed.absolutePath}" }
        seed.reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) } ?: Seed()
    }
    private val settings = LinkedHashMap(data.settings)
    private val users = data.users.toMutableList()
    private val matches = data.matches.sortedBy { it.id }
    private val challenges = data.challenges.toMutableList()
    private val developer = data.developer
    private val tokens = HashMap<String, Int>()                  // token -> user id
    private val notes = HashMap<Int, MutableList<Note>>()        // user id -> notifications
    private val txs = HashMap<Int, MutableList<Tx>>()            // user id -> transactions
    private val orders = LinkedHashMap<String, OrderRec>()
    private val stakes = HashMap<Int, DoubleArray>()             // challenge id -> creator's debit split
    private var lastNoteId = 0
    private var lastTxId = 0

    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var boundPort = port

    // ── Lifecycle ──────────────────────────────────────────────────────────

    fun start(): StubServer = apply {
        synchronized(lock) {
            check(server == null) { "StubServer is already running" }
            val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-http").apply { isDaemon = true } }
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            http.executor = executor
            http.createContext("/") { handle(it) }
            http.start()
            server = http
            pool = executor
            boundPort = http.address.port
        }
    }

    fun stop() {
        val (http, executor) = synchronized(lock) { (server to pool).also { server = null; pool = null } }
        http?.stop(0)
        executor?.shutdownNow()
    }

    // ── Test hooks (no HTTP endpoint) ──────────────────────────────────────

    /** Requests answered so far: a test waits for it to stand still before it changes data. */
    val answered = AtomicInteger()

    /** What the real gateway would report after a payment: the order turns PAID and its coins are credited once. */
    fun markPaid(orderId: String): Unit = synchronized(lock) {
        val order = orders[orderId] ?: throw IllegalArgumentException("Unknown order $orderId")
        order.status = "PAID"
        if (!order.credited) {
            order.credited = true
            val user = users.first { it.id == order.userId }
            val coins = order.pack.totalCoins.toDouble()
            user.depositBalance = money(user.depositBalance + coins)
            record(user, "DEPOSIT", coins, "Bought ${order.pack.title}: ${fmt(coins)} coins (order ${order.orderId})")
            notify(user, "Coins added", "${fmt(coins)} coins were added to your wallet.")
        }
    }

    fun setSetting(key: String, value: String): Unit = synchronized(lock) { settings[key] = value }

    /** Forgets every issued token, as when the server ends all sessions. */
    fun endSessions(): Unit = synchronized(lock) { tokens.clear() }

    fun setDeveloperVisible(visible: Boolean): Unit = synchronized(lock) { developer.visible = visible }

    /** Adds to the deposit balance of the user with this phone number. */
    fun credit(phone: String, deposit: Double): Unit = synchronized(lock) {
        val user = users.firstOrNull { it.phone == phone } ?: throw IllegalArgumentException("No user with phone $phone")
        user.depositBalance = money(user.depositBalance + deposit)
    }

    fun setMatchStatus(matchId: Int, status: String): Unit = synchronized(lock) {
        val match = matches.firstOrNull { it.id == matchId } ?: throw IllegalArgumentException("No match $matchId")
        match.status = status.trim().uppercase()
    }

    // ── HTTP plumbing ──────────────────────────────────────────────────────

    private class Html(val code: Int, val text: String)

    private class Call(val user: UserRec?, val token: String?, val args: Map<String, String>, val query: Map<String, String>, val body: String) {
        val me: UserRec get() = user!!
        fun id(name: String = "id"): Int = args[name]?.toIntOrNull() ?: throw ApiError(404, "Not found")
    }

    private class Route(val method: String, val pattern: List<String>, val open: Boolean, val fn: (Call) -> Any)

    private fun route(method: String, path: String, open: Boolean = false, fn: (Call) -> Any) =
        Route(method, path.split('/'), open, fn)

    private val routes: List<Route> = listOf(
        route("POST", "api/register", open = true) { register(read(it)) },
        route("POST", "api/login", open = true) { login(read(it)) },
        route("GET", "api/settings", open = true) { LinkedHashMap(settings) },
        route("GET", "pay/{order}", open = true) { checkoutPage(it.args.getValue("order")) },
        route("GET", "api/me") { it.me.out() },
        route("POST", "api/logout") { c -> tokens.remove(c.token); Msg("Logged out") },
        route("GET", "api/hubs") { data.hubs },
        route("GET", "api/games") { games(it.query["hub_id"]) },
        route("GET", "api/matches") { c -> matchList(c.me, c.query["game_id"]) },
        route("GET", "api/matches/mine") { c -> matches.filter { m -> m.participants.any { it.username == c.me.username } }.map { view(it, c.me) } },
        route("GET", "api/matches/{id}") { c -> view(match(c.id()), c.me) },
        route("POST", "api/matches/{id}/join") { c -> join(c.me, match(c.id()), read(c)) },
        route("POST", "api/matches/{id}/in-game-name") { c -> setInGameName(c.me, match(c.id()), read(c)) },
        route("GET", "api/leaderboard") { leaderboard() },
        route("GET", "api/announcements") { newestFirst(data.announcements) },
        route("GET", "api/banners") { data.banners },
        route("GET", "api/offers") { data.offers },
        route("GET", "api/notifications") { newestFirst(notes[it.me.id].orEmpty()) },
        route("GET", "api/transactions") { c -> txs[c.me.id].orEmpty().sortedWith(compareByDescending<Tx> { it.createdAt }.thenByDescending { it.id }) },
        route("GET", "api/developer") { developer },
        route("GET", "api/wallet/coin-packs") { data.coinPacks },
        route("GET", "api/wallet/redeem-tiers") { data.redeemTiers },
        route("POST", "api/wallet/withdraw") { c -> withdraw(c.me, read(c)) },
        route("POST", "api/payments/orders") { c -> createOrder(c.me, read(c)) },
        route("GET", "api/payments/orders/{order}") { c -> order(c.me, c.args.getValue("order")) },
        route("GET", "api/challenges") { challenges.sortedByDescending { it.id } },
        route("POST", "api/challenges") { c -> createChallenge(c.me, read(c)) },
        route("POST", "api/challenges/{id}/{action}") { c -> challengeAction(c.me, c.id(), c.args.getValue("action")) },
    )

    private fun handle(ex: HttpExchange) {
        val json = "application/json; charset=utf-8"
        val (code, text, type) = try {
            val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
            }
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val auth = ex.requestHeaders.getFirst("Authorization")
            synchronized(lock) {   // serialised under the lock too, so no list changes mid-write
                when (val result = dispatch(ex.requestMethod.uppercase(), path, query, body, auth)) {
                    is Html -> Triple(result.code, result.text, "text/html; charset=utf-8")
                    else -> Triple(200, gson.toJson(result), json)
                }
            }
        } catch (e: ApiError) {
            Triple(e.code, gson.toJson(Msg(e.message)), json)
        } catch (e: Exception) {
            Triple(500, gson.toJson(Msg("Server error: ${e.message ?: e.javaClass.simpleName}")), json)
        }
        try {
            val bytes = text.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } catch (_: java.io.IOException) {
            // the client went away
        } finally {
            ex.close()
            answered.incrementAndGet()
        }
    }

    private fun dispatch(method: String, path: List<String>, query: Map<String, String>, body: String, auth: String?): Any {
        var wrongMethod = false
        for (r in routes) {
            if (r.pattern.size != path.size) continue
            val args = HashMap<String, String>()
            val fits = r.pattern.indices.all { i ->
                val p = r.pattern[i]
                if (p.startsWith("{")) { args[p.trim('{', '}')] = path[i]; true } else p == path[i]
            }
            if (!fits) continue
            if (r.method != method) { wrongMethod = true; continue }
            val token = auth?.let { Regex("^\\s*Bearer\\s+(\\S+)\\s*$", RegexOption.IGNORE_CASE).find(it)?.groupValues?.get(1) }
            val user = token?.let { tokens[it] }?.let { id -> users.firstOrNull { it.id == id } }
            if (!r.open && user == null) throw ApiError(401, "Session expired. Please log in again.")
            return r.fn(Call(user, token, args, query, body))
        }
        if (wrongMethod) throw ApiError(405, "Method not allowed")
        throw ApiError(404, "Not found: /${path.joinToString("/")}")
    }

    /** The request body as [T]; an empty body reads as T's defaults, a malformed one is a 400. */
    private inline fun <reified T : Any> read(c: Call): T {
        val parsed = try {
            if (c.body.isBlank()) null else gson.fromJson(c.body, T::class.java)
        } catch (e: Exception) {
            throw ApiError(400, "Invalid request body")
        }
        return parsed ?: T::class.java.getDeclaredConstructor().newInstance()
    }

    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

    // ── Accounts ───────────────────────────────────────────────────────────

    private fun register(req: RegisterReq): AuthOut {
        val name = req.name?.trim().orEmpty()
        val phone = req.phone?.trim().orEmpty()
        val password = req.password.orEmpty()
        val code = req.referralCode?.trim().orEmpty()
        if (name.isEmpty()) bad("Please enter your name")
        if (!phone.matches(Regex("\\d{10}"))) bad("Enter a valid 10-digit phone number")
        if (password.isBlank()) bad("Please enter a password")
        if (users.any { it.phone == phone }) throw ApiError(409, "Phone number already registered")
        val referrer = if (code.isEmpty()) null
            else users.firstOrNull { it.referralCode.equals(code, ignoreCase = true) } ?: bad("Invalid referral code")
        val id = (users.maxOfOrNull { it.id } ?: 0) + 1
        val base = name.lowercase().filter { it in 'a'..'z' || it in '0'..'9' }.take(12).ifEmpty { "player" }
        var username = "$base$id"
        while (users.any { it.username.equals(username, ignoreCase = true) }) username += random.nextInt(10)
        val user = UserRec(id, username, name, phone, password, newReferralCode(), referrer?.username, bonusBalance = SIGNUP_BONUS)
        users += user
        record(user, "BONUS", SIGNUP_BONUS, "Signup bonus")
        notify(user, "Welcome, $name!", "Your account is ready. ${fmt(SIGNUP_BONUS)} bonus coins are in your wallet.")
        referrer?.let { notify(it, "New referral", "${user.username} signed up with your referral code.") }
        return AuthOut(issueToken(user), user.out())
    }

    private fun login(req: LoginReq): AuthOut {
        val user = users.firstOrNull { it.phone == req.phone?.trim() && it.password == req.password }
            ?: throw ApiError(401, "Invalid phone number or password")
        return AuthOut(issueToken(user), user.out())
    }

    private class AuthOut(val token: String, val user: UserOut)

    private fun issueToken(user: UserRec): String = UUID.randomUUID().toString().also { tokens[it] = user.id }

    private fun newReferralCode(): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..8).map { letters[random.nextInt(letters.length)] }.joinToString("")
            if (users.none { it.referralCode.equals(code, ignoreCase = true) }) return code
        }
    }

    private fun UserRec.out() = UserOut(id, username, name, phone, referralCode, referredBy, depositBalance, winnings, bonusBalance)

    private fun leaderboard(): List<LeaderOut> =
        users.sortedWith(compareByDescending<UserRec> { it.winnings }.thenBy { it.username })
            .mapIndexed { i, u -> LeaderOut(i + 1, u.username, u.name, u.winnings) }

    // ── Games and matches ──────────────────────────────────────────────────

    private fun games(hubId: String?): List<GameOut> =
        data.games.filter { hubId.isNullOrBlank() || hubId == "all" || it.hubId == hubId }
            .map { g -> GameOut(g.id, g.hubId, g.name, matches.count { it.gameId.toString() == g.id }) }

    private fun matchList(user: UserRec, gameId: String?): List<MatchOut> =
        matches.filter { gameId.isNullOrBlank() || gameId == "all" || it.gameId.toString() == gameId.trim() }.map { view(it, user) }

    private fun match(id: Int): MatchRec = matches.firstOrNull { it.id == id } ?: throw ApiError(404, "Match not found")

    /** The match as [user] sees it: the room only once joined, and the user's own in-game name. */
    private fun view(m: MatchRec, user: UserRec): MatchOut {
        val mine = m.participants.filter { it.username == user.username }.minByOrNull { it.slotNumber }
        val joined = mine != null
        return MatchOut(
            id = m.id, gameId = m.gameId, gameName = data.games.firstOrNull { it.id == m.gameId.toString() }?.name.orEmpty(),
            eventName = m.eventName, matchSchedule = m.matchSchedule, totalPlayers = m.totalPlayers,
            joinedPlayers = m.participants.size, winPrize = m.winPrize, entryFee = m.entryFee, perKillPrize = m.perKillPrize,
            matchType = m.matchType, matchMode = m.matchMode, status = m.status,
            roomId = if (joined) m.roomId else null, roomPassword = if (joined) m.roomPassword else null,
            mapType = m.mapType, youtubeUrl = m.youtubeUrl, bannerImageUrl = m.bannerImageUrl,
            isJoined = joined, myInGameName = mine?.inGameName, savedInGameName = user.savedInGameName,
            participants = m.participants.sortedBy { it.slotNumber }, takenSlots = m.participants.map { it.slotNumber }.sorted(),
            versionType = m.versionType, rulesText = m.rulesText, prizeDistribution = m.prizeDistribution, resultNote = m.resultNote,
        )
    }

    private fun join(user: UserRec, m: MatchRec, req: JoinReq): MatchOut {
        if (m.status.uppercase() !in setOf("UPCOMING", "LIVE")) bad("This match is no longer open for joining")
        val slots = req.slots.orEmpty().map { it ?: bad("Invalid slot") }
        val names = req.playerNames.orEmpty().map { it?.trim().orEmpty() }
        if (slots.isEmpty()) bad("Choose at least one slot")
        val taken = m.participants.map { it.slotNumber }.toMutableSet()
        for (s in slots) {
            if (s !in 1..m.totalPlayers) bad("Slot $s does not exist in this match")
            if (!taken.add(s)) bad("Slot $s is already taken")
        }
        if (names.size != slots.size) bad("Give one player name for each slot")
        if (names.any { it.isEmpty() }) bad("Player names cannot be blank")
        val fee = money(m.entryFee * slots.size)
        debit(user, fee, withBonus = true)
        slots.forEachIndexed { i, s -> m.participants += Participant(user.username, names[i], s) }
        if (user.savedInGameName.isNullOrBlank()) user.savedInGameName = names.first()
        val slotText = if (slots.size == 1) "slot ${slots[0]}" else "slots ${slots.joinToString(", ")}"
        if (fee > 0) record(user, "JOIN", -fee, "Entry fee for ${m.eventName} ($slotText)")
        notify(user, "Joined ${m.eventName}", "You joined ${m.eventName} (${m.matchSchedule}), $slotText. The room ID and password are on the match page.")
        return view(m, user)
    }

    private fun setInGameName(user: UserRec, m: MatchRec, req: NameReq): MatchOut {
        val name = req.inGameName?.trim().orEmpty()
        if (name.length < 3) bad("In-game name must be at least 3 characters")
        val mine = m.participants.filter { it.username == user.username }.minByOrNull { it.slotNumber }
            ?: bad("Join this match first")
        mine.inGameName = name
        user.savedInGameName = name
        return view(m, user)
    }

    // ── Wallet and payments ────────────────────────────────────────────────

    private fun withdraw(user: UserRec, req: WithdrawReq): UserOut {
        val coins = money(req.coins ?: 0.0)
        val upi = req.upiId?.trim().orEmpty()
        val method = req.method?.trim().orEmpty().ifEmpty { "UPI" }
        if (upi.isEmpty()) bad("Please enter your UPI ID")
        if (!(coins >= 1.0)) bad("Minimum withdrawal is 1 coin")
        if (coins > user.winnings + EPS) bad("Insufficient winnings")
        user.winnings = money(user.winnings - coins)
        record(user, "WITHDRAW", -coins, "Withdrawal of ${fmt(coins)} coins via $method to $upi", "PENDING")
        val processing = settings["withdrawal_processing_text"].orEmpty()
        notify(user, "Withdrawal requested", "Your withdrawal of ${fmt(coins)} coins to $upi is pending. $processing".trim())
        return user.out()
    }

    private fun createOrder(user: UserRec, req: OrderReq): OrderOut {
        val pack = data.coinPacks.firstOrNull { it.id == req.packId } ?: throw ApiError(404, "Coin pack not found")
        var id: String
        do { id = "ord_" + UUID.randomUUID().toString().replace("-", "").take(16) } while (id in orders)
        val order = OrderRec(id, user.id, pack)
        orders[id] = order
        return order.out()
    }

    private fun order(user: UserRec, id: String): OrderOut =
        orders[id]?.takeIf { it.userId == user.id }?.out() ?: throw ApiError(404, "Order not found")

    private fun OrderRec.out() = OrderOut(orderId, "http://127.0.0.1:$boundPort/pay/$orderId", status, pack.totalCoins)

    private fun checkoutPage(id: String): Html {
        val order = orders[id] ?: return Html(404, page("Unknown order", "<p>There is no order with this id.</p>"))
        val back = "playmax://payment-complete?status=cancelled&order_id=" + URLEncoder.encode(id, Charsets.UTF_8)
        return Html(200, page("Checkout (stand-in)", """
            <p>This is a stand-in for the payment gateway. It cannot take payments, so nothing will be charged
            and order <b>${esc(id)}</b> (${order.pack.totalCoins} coins, ₹${fmt(order.pack.amountInr)}) stays unpaid.</p>
            <p><a href="${esc(back)}">Return to the app</a></p>
        """.trimIndent()))
    }

    private fun page(title: String, body: String) =
        "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<title>${esc(title)}</title></head><body style=\"font-family:sans-serif;padding:24px\"><h2>${esc(title)}</h2>$body</body></html>"

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    // ── Challenges ─────────────────────────────────────────────────────────

    private fun createChallenge(user: UserRec, req: ChallengeReq): ChallengeRec {
        val game = req.game?.trim().orEmpty()
        val amount = req.amount ?: 0
        if (game.isEmpty()) bad("Please choose a game")
        if (amount < 1) bad("Amount must be at least 1 coin")
        val split = debit(user, amount.toDouble(), withBonus = false)
        val ch = ChallengeRec((challenges.maxOfOrNull { it.id } ?: 0) + 1, game, amount, user.username)
        challenges += ch
        stakes[ch.id] = split
        record(user, "CHALLENGE", -amount.toDouble(), "Stake for challenge #${ch.id} ($game)")
        return ch
    }

    private fun challengeAction(user: UserRec, id: Int, action: String): ChallengeRec {
        val ch = challenges.firstOrNull { it.id == id } ?: throw ApiError(404, "Challenge not found")
        val me = user.username
        val inIt = me == ch.createdBy || me == ch.acceptedBy
        val other = if (me == ch.createdBy) ch.acceptedBy else ch.createdBy
        val amount = ch.amount.toDouble()
        val open = ch.status == ChallengeState.OPEN
        val running = ch.status == ChallengeState.ACTIVE || ch.status == ChallengeState.PENDING
        when (action.lowercase()) {
            "join" -> {
                if (!open) bad("This challenge is no longer open")
                if (me == ch.createdBy) bad("You cannot join your own challenge")
                debit(user, amount, withBonus = false)
                ch.acceptedBy = me
                ch.status = ChallengeState.ACTIVE
                record(user, "CHALLENGE", -amount, "Stake for challenge #${ch.id} (${ch.game})")
                byName(ch.createdBy)?.let { notify(it, "Challenge accepted", "$me accepted your ${ch.game} challenge #${ch.id}.") }
            }
            "challenge" -> {
                if (ch.status == ChallengeState.PENDING) bad("A win has already been claimed in this challenge")
                if (ch.status != ChallengeState.ACTIVE) bad("Only an active challenge can be claimed")
                if (!inIt) bad("You are not part of this challenge")
                ch.claimedBy = me
                ch.status = ChallengeState.PENDING
                byName(other)?.let { notify(it, "Win claimed", "$me claims the win in ${ch.game} challenge #${ch.id}. Surrender if that is right.") }
            }
            "surrender" -> when {
                open && me == ch.createdBy -> {
                    ch.status = ChallengeState.CANCELLED
                    val split = stakes.remove(ch.id) ?: doubleArrayOf(amount, 0.0, 0.0)
                    user.depositBalance = money(user.depositBalance + split[0])
                    user.bonusBalance = money(user.bonusBalance + split[1])
                    user.winnings = money(user.winnings + split[2])
                    record(user, "REFUND", amount, "Refund for cancelled challenge #${ch.id} (${ch.game})")
                }
                open -> bad("Only the creator can cancel an open challenge")
                running && inIt -> {
                    ch.status = ChallengeState.COMPLETED
                    ch.winner = other
                    byName(other)?.let { w ->
                        w.winnings = money(w.winnings + 2 * amount)
                        record(w, "CHALLENGE_WIN", 2 * amount, "Won challenge #${ch.id} (${ch.game}): $me surrendered")
                        notify(w, "Challenge won", "$me surrendered ${ch.game} challenge #${ch.id}. ${fmt(2 * amount)} coins were added to your winnings.")
                    }
                    notify(user, "Challenge lost", "You surrendered ${ch.game} challenge #${ch.id}.")
                }
                running -> bad("You are not part of this challenge")
                else -> bad("This challenge is already closed")
            }
            else -> bad("Unknown challenge action: $action")
        }
        return ch
    }

    // ── Money, records, notifications ──────────────────────────────────────

    /** Takes [amount] from deposit, then bonus (if allowed), then winnings; returns what came from each. */
    private fun debit(user: UserRec, amount: Double, withBonus: Boolean): DoubleArray {
        val bonus = if (withBonus) user.bonusBalance else 0.0
        if (amount > user.depositBalance + bonus + user.winnings + EPS) bad("Insufficient balance")
        val fromDeposit = minOf(amount, user.depositBalance)
        val fromBonus = minOf(amount - fromDeposit, bonus)
        val fromWinnings = money(amount - fromDeposit - fromBonus)
        user.depositBalance = money(user.depositBalance - fromDeposit)
        user.bonusBalance = money(user.bonusBalance - fromBonus)
        user.winnings = money(maxOf(0.0, user.winnings - fromWinnings))
        return doubleArrayOf(fromDeposit, fromBonus, fromWinnings)
    }

    private fun record(user: UserRec, type: String, amount: Double, description: String, status: String = "SUCCESS") {
        txs.getOrPut(user.id) { mutableListOf() } += Tx(++lastTxId, type, money(amount), description, status, now())
    }

    private fun notify(user: UserRec, title: String, message: String) {
        notes.getOrPut(user.id) { mutableListOf() } += Note(++lastNoteId, title, message, now())
    }

    private fun newestFirst(list: List<Note>) = list.sortedWith(compareByDescending<Note> { it.createdAt }.thenByDescending { it.id })

    private fun byName(username: String?) = users.firstOrNull { it.username == username }

    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private fun bad(message: String): Nothing = throw ApiError(400, message)

    private companion object {
        const val EPS = 1e-9
        const val SIGNUP_BONUS = 10.0
        fun money(x: Double) = (x * 100).roundToLong() / 100.0
        fun fmt(x: Double) = if (x % 1.0 == 0.0) x.toLong().toString() else "%.2f".format(java.util.Locale.US, x)
    }
}

/** Runs the stand-in on port 8089 (or args[0]) with stubs/seed.json (or args[1]) until the process is stopped. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8089
    val seed = File(args.getOrNull(1) ?: "stubs/seed.json")
    val server = StubServer(port, seed).start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Stand-in server listening on http://127.0.0.1:$port/ (seed ${seed.path}); Ctrl+C stops it")
    Thread.currentThread().join()
}

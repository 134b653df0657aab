package com.telrono.app.data.network

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telrono.app.R
import com.telrono.app.data.model.Announcement
import com.telrono.app.data.model.AppDeveloperInfo
import com.telrono.app.data.model.AppNotification
import com.telrono.app.data.model.Challenge
import com.telrono.app.data.model.CoinPackOffer
import com.telrono.app.data.model.Game
import com.telrono.app.data.model.GameHub
import com.telrono.app.data.model.HomeBanner
import com.telrono.app.data.model.LeaderboardEntry
import com.telrono.app.data.model.Offer
import com.telrono.app.data.model.RedeemTierOffer
import com.telrono.app.data.model.Transaction
import com.telrono.app.data.model.User
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/* Request and response bodies; JSON names are the snake_case of the field names. */
data class RegisterRequest(val name: String = "", val phone: String = "", val password: String = "", val referralCode: String = "")
data class LoginRequest(val phone: String = "", val password: String = "")
data class AuthResponse(val token: String = "", val user: User = User())
data class JoinMatchRequest(val slots: List<Int> = emptyList(), val playerNames: List<String> = emptyList())
data class InGameNameRequest(val inGameName: String = "")
data class WithdrawRequest(val coins: Double = 0.0, val method: String = "", val upiId: String = "")
data class OrderRequest(val packId: Int = 0)
data class PaymentOrder(val orderId: String = "", val checkoutUrl: String = "", val status: String = "", val coins: Int = 0)
data class ChallengeRequest(val game: String = "", val amount: Int = 0)
data class MessageResponse(val message: String = "")

/** The app's server. Every call but register, login and settings sends "Bearer <token>". */
interface ApiService {
    @POST("api/register") suspend fun register(@Body body: RegisterRequest): Response<AuthResponse>
    @POST("api/login") suspend fun login(@Body body: LoginRequest): Response<AuthResponse>
    @GET("api/me") suspend fun me(@Header("Authorization") auth: String): Response<User>
    @POST("api/logout") suspend fun logout(@Header("Authorization") auth: String): Response<MessageResponse>
    @GET("api/settings") suspend fun settings(): Response<Map<String, String>>

    @GET("api/hubs") suspend fun hubs(@Header("Authorization") auth: String): Response<List<GameHub>>
    @GET("api/games") suspend fun games(@Header("Authorization") auth: String, @Query("hub_id") hubId: String? = null): Response<List<Game>>
    @GET("api/matches") suspend fun matches(@Header("Authorization") auth: String, @Query("game_id") gameId: String? = null): Response<List<ApiMatch>>
    @GET("api/matches/mine") suspend fun myMatches(@Header("Authorization") auth: String): Response<List<ApiMatch>>
    @GET("api/matches/{id}") suspend fun match(@Header("Authorization") auth: String, @Path("id") id: Int): Response<ApiMatch>
    @POST("api/matches/{id}/join") suspend fun joinMatch(@Header("Authorization") auth: String, @Path("id") id: Int, @Body body: JoinMatchRequest): Response<ApiMatch>
    @POST("api/matches/{id}/in-game-name") suspend fun updateInGameName(@Header("Authorization") auth: String, @Path("id") id: Int, @Body body: InGameNameRequest): Response<ApiMatch>

    @GET("api/leaderboard") suspend fun leaderboard(@Header("Authorization") auth: String): Response<List<LeaderboardEntry>>
    @GET("api/announcements") suspend fun announcements(@Header("Authorization") auth: String): Response<List<Announcement>>
    @GET("api/banners") suspend fun banners(@Header("Authorization") auth: String): Response<List<HomeBanner>>
    @GET("api/offers") suspend fun offers(@Header("Authorization") auth: String): Response<List<Offer>>
    @GET("api/notifications") suspend fun notifications(@Header("Authorization") auth: String): Response<List<AppNotification>>
    @GET("api/transactions") suspend fun transactions(@Header("Authorization") auth: String): Response<List<Transaction>>
    @GET("api/developer") suspend fun developer(@Header("Authorization") auth: String): Response<AppDeveloperInfo>

    @GET("api/wallet/coin-packs") suspend fun coinPacks(@Header("Authorization") auth: String): Response<List<CoinPackOffer>>
    @GET("api/wallet/redeem-tiers") suspend fun redeemTiers(@Header("Authorization") auth: String): Response<List<RedeemTierOffer>>
    @POST("api/wallet/withdraw") suspend fun withdraw(@Header("Authorization") auth: String, @Body body: WithdrawRequest): Response<User>
    @POST("api/payments/orders") suspend fun createOrder(@Header("Authorization") auth: String, @Body body: OrderRequest): Response<PaymentOrder>
    @GET("api/payments/orders/{orderId}") suspend fun order(@Header("Authorization") auth: String, @Path("orderId") orderId: String): Response<PaymentOrder>

    @GET("api/challenges") suspend fun challenges(@Header("Authorization") auth: String): Response<List<Challenge>>
    @POST("api/challenges") suspend fun createChallenge(@Header("Authorization") auth: String, @Body body: ChallengeRequest): Response<Challenge>
    @POST("api/challenges/{id}/{action}") suspend fun challengeAction(@Header("Authorization") auth: String, @Path("id") id: Int, @Path("action") action: String): Response<Challenge>

    companion object {
        val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

        /** Built against the base URL of the `api_base_url` resource string. */
        fun create(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}

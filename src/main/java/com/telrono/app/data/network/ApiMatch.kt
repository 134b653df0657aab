/*
 * Describes one match as decoded from JSON with Gson, each property bound to a snake_case key
 * through SerializedName. The record carries schedule text, player counts, prize and fee amounts,
 * room details, a joined flag with in-game names, and optional lists of participants and taken
 * slot numbers.
 */
package com.telrono.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so Gson starts
 * from these values and any key absent from the JSON keeps its default, such as status UPCOMING or
 * match_mode Solo. Nullable fields stay null when their key is missing.
 */
data class ApiMatch(
    @SerializedName("id")               val id: Int = 0,
    @SerializedName("game_id")          val gameId: Int = 0,
    @SerializedName("game_name")        val gameName: String = "",
    @SerializedName("event_name")       val eventName: String = "",
    @SerializedName("match_schedule")   val matchSchedule: String = "",
    @SerializedName("total_players")    val totalPlayers: Int = 0,
    @SerializedName("joined_players")   val joinedPlayers: Int = 0,
    @SerializedName("win_prize")        val winPrize: Double = 0.0,
    @SerializedName("entry_fee")        val entryFee: Double = 0.0,
    @SerializedName("per_kill_prize")   val perKillPrize: Double = 0.0,
    @SerializedName("match_type")       val matchType: String = "Paid",
    @SerializedName("match_mode")       val matchMode: String = "Solo",
    @SerializedName("status")           val status: String = "UPCOMING",
    @SerializedName("room_id")          val roomId: String? = null,
    @SerializedName("room_password")    val roomPassword: String? = null,
    @SerializedName("map_type")         val mapType: String? = null,
    @SerializedName("youtube_url")      val youtubeUrl: String? = null,
    @SerializedName("banner_image_url") val bannerImageUrl: String? = null,
    @SerializedName("is_joined")        val isJoined: Boolean = false,
    @SerializedName("my_in_game_name")  val myInGameName: String? = null,
    @SerializedName("saved_in_game_name") val savedInGameName: String? = null,
    @SerializedName("participants")     val participants: List<ApiMatchParticipant>? = null,
    @SerializedName("taken_slots")      val takenSlots: List<Int>? = null,
    @SerializedName("version_type")     val versionType: String? = null,
    @SerializedName("rules_text")       val rulesText: String = "",
    @SerializedName("prize_distribution") val prizeDistribution: String? = null,
    @SerializedName("result_note")      val resultNote: String? = null,
)

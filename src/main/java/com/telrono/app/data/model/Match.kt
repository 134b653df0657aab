/*
 * Holds one match's listing, fees and prizes, room details and participants in read-only
 * properties; every property has a default, so an instance can be built with no arguments.
 */
package com.telrono.app.data.model

/**
 * Nothing here ties joinedPlayers to participants or takenSlots, or keeps it within totalPlayers.
 */
data class Match(
    val id: String = "",
    val gameId: String = "",
    val gameName: String = "",
    val eventName: String = "",
    val matchSchedule: String = "",
    val totalPlayers: Int = 0,
    val joinedPlayers: Int = 0,
    val winPrize: Double = 0.0,
    val entryFee: Double = 0.0,
    val matchType: String = "Paid",
    val matchMode: String = "Solo",
    val status: MatchStatus = MatchStatus.UPCOMING,
    val roomId: String = "",
    val roomPassword: String = "",
    val mapType: String = "",
    val perKillPrize: Double = 0.0,
    val youtubeUrl: String = "",
    val bannerImageUrl: String = "",
    val isJoined: Boolean = false,
    val myInGameName: String = "",
    val participants: List<MatchParticipant> = emptyList(),
    val takenSlots: List<Int> = emptyList(),
    val versionType: String = "TPP",
    val rulesText: String = "",
    val prizeDistribution: String = "",
    val resultNote: String = ""
)

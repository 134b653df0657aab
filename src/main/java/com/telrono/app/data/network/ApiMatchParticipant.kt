package com.telrono.app.data.network

import com.google.gson.annotations.SerializedName
import com.telrono.app.data.model.Match
import com.telrono.app.data.model.MatchParticipant
import com.telrono.app.data.model.MatchStatus

data class ApiMatchParticipant(
    @SerializedName("username")     val username: String = "",
    @SerializedName("in_game_name") val inGameName: String? = null,
    @SerializedName("slot_number")  val slotNumber: Int = 0,
    @SerializedName("kills")        val kills: Int = 0,
    @SerializedName("placement")    val placement: Int = 0,
    @SerializedName("prize_won")    val prizeWon: Double = 0.0,
)

fun ApiMatchParticipant.toModel() = MatchParticipant(
    username = username,
    inGameName = inGameName.orEmpty(),
    slotNumber = slotNumber,
    kills = kills,
    placement = placement,
    prizeWon = prizeWon,
)

/** The server's match as the app's model; the saved in-game name stands in for a missing own one. */
fun ApiMatch.toMatch() = Match(
    id = id.toString(),
    gameId = gameId.toString(),
    gameName = gameName,
    eventName = eventName,
    matchSchedule = matchSchedule,
    totalPlayers = totalPlayers,
    joinedPlayers = joinedPlayers,
    winPrize = winPrize,
    entryFee = entryFee,
    matchType = matchType,
    matchMode = matchMode,
    status = MatchStatus.from(status),
    roomId = roomId.orEmpty(),
    roomPassword = roomPassword.orEmpty(),
    mapType = mapType.orEmpty(),
    perKillPrize = perKillPrize,
    youtubeUrl = youtubeUrl.orEmpty(),
    bannerImageUrl = bannerImageUrl.orEmpty(),
    isJoined = isJoined,
    myInGameName = myInGameName.orEmpty().ifBlank { savedInGameName.orEmpty() },
    participants = participants.orEmpty().map { it.toModel() },
    takenSlots = takenSlots.orEmpty(),
    versionType = versionType ?: "TPP",
    rulesText = rulesText,
    prizeDistribution = prizeDistribution.orEmpty(),
    resultNote = resultNote.orEmpty(),
)

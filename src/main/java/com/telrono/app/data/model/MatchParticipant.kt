/*
 * Records one player's slot, kills, placement and prize in a match.
 */
package com.telrono.app.data.model

data class MatchParticipant(
    val username: String = "",
    val inGameName: String = "",
    val slotNumber: Int = 0,
    val kills: Int = 0,
    val placement: Int = 0,
    val prizeWon: Double = 0.0
)

/*
 * Decides whether an installed version is below a required minimum.
 */
package com.telrono.app.util

object AppVersion {
    /** Dotted versions compared part by part ("1.0.10" > "1.0.9"); a blank minimum never requires. */
    fun isUpdateRequired(current: String, minRequired: String): Boolean {
        if (minRequired.isBlank()) return false
        val cur = current.trim().split('.').map { it.toIntOrNull() ?: 0 }
        val min = minRequired.trim().split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(cur.size, min.size)) {
            val c = cur.getOrElse(i) { 0 }
            val m = min.getOrElse(i) { 0 }
            // The first part that differs decides. Missing or non-numeric parts count as 0, so
            // "1.2" equals "1.2.0".
            if (c != m) return c < m
        }
        return false
    }
}

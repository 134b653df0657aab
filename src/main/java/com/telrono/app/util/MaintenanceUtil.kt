package com.telrono.app.util

/**
 * Reads the maintenance keys of the server settings: `maintenance_mode` ("1"/"true" turns it on),
 * and the optional window `maintenance_start` / `maintenance_end` (text shown as given).
 */
object MaintenanceUtil {
    fun isActive(settings: Map<String, String>): Boolean =
        settings["maintenance_mode"]?.trim()?.lowercase() in setOf("1", "true", "on")

    fun formatWindow(settings: Map<String, String>): String {
        val start = settings["maintenance_start"].orEmpty().trim()
        val end = settings["maintenance_end"].orEmpty().trim()
        return when {
            start.isNotEmpty() && end.isNotEmpty() -> "$start – $end"
            end.isNotEmpty() -> "Until $end"
            start.isNotEmpty() -> "From $start"
            else -> ""
        }
    }
}

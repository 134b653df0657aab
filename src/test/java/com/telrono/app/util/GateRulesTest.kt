/*
 * Checks two helpers directly, with no app running: AppVersion.isUpdateRequired against pairs of
 * versions, and MaintenanceUtil against settings maps.
 */
package com.telrono.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules behind the start gates: version order and the maintenance keys. */
class GateRulesTest {
    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(AppVersion.isUpdateRequired("1.0.1", "1.0.2"))
        // Parts compare as numbers, not as text: 9 < 10 makes 1.0.10 newer, and "1.1" beats
        // "1.0.1" on its second part even though it has fewer parts.
        assertTrue(AppVersion.isUpdateRequired("1.0.9", "1.0.10"))
        assertTrue(AppVersion.isUpdateRequired("1.0.1", "1.1"))
        assertFalse(AppVersion.isUpdateRequired("1.0.1", "1.0.1"))
        assertFalse(AppVersion.isUpdateRequired("1.0.1", "1.0"))
        assertFalse(AppVersion.isUpdateRequired("1.0.10", "1.0.9"))
        assertFalse(AppVersion.isUpdateRequired("1.0.1", " "))
    }

    @Test
    fun maintenanceReadsModeAndWindow() {
        assertTrue(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "1")))
        // Values are read trimmed and without regard to case, and a missing key means maintenance
        // is off.
        assertTrue(MaintenanceUtil.isActive(mapOf("maintenance_mode" to " True")))
        assertFalse(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "0")))
        assertFalse(MaintenanceUtil.isActive(emptyMap()))
        // A blank start counts as not given, so only the end is shown.
        assertEquals("Until 03:00", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to " ", "maintenance_end" to "03:00")))
        assertEquals("From 01:00", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to "01:00")))
        assertEquals("", MaintenanceUtil.formatWindow(emptyMap()))
    }
}

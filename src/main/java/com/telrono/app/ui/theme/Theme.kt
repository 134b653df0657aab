/*
 * Defines the app's colour constants and a light Material 3 scheme built from them. PlayMaxTheme
 * supplies that scheme to everything composed inside it.
 */
package com.telrono.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Orange50 = Color(0xFFFFF7ED)
val Orange100 = Color(0xFFFFEDD5)
val Orange200 = Color(0xFFFED7AA)
val Orange500 = Color(0xFFF97316)
val Orange600 = Color(0xFFEA580C)
val Orange700 = Color(0xFFC2410C)
val Orange800 = Color(0xFF9A3412)
val DarkOrange = Color(0xFFB93A06)
val Gray500 = Color(0xFF6B7280)
val AuthBg = Color(0xFFFFFBF7)
/**
 * This is the same value as Orange600, so changing Orange600 changes the auth accent too.
 */
val AuthOrange = Orange600
val Danger = Color(0xFFDC2626)

// Lower-case spellings are aliases; JvmName keeps their getters apart from the upper-case ones.
@get:JvmName("orange600Alias") val orange600 = Orange600
@get:JvmName("orange800Alias") val orange800 = Orange800
@get:JvmName("dangerAlias") val danger = Danger
val success = Color(0xFF16A34A)
val successDark = Color(0xFF166534)
val successLight = Color(0xFFDCFCE7)
val gray900 = Color(0xFF111827)
val redeemYellow = Color(0xFFFACC15)

/**
 * Any colour role not named here keeps the default that lightColorScheme gives it.
 */
private val PlayMaxColors = lightColorScheme(
    primary = Orange600,
    onPrimary = Color.White,
    secondary = Orange800,
    background = Color.White,
    surface = Color.White,
    error = Danger,
)

@Composable
fun PlayMaxTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = PlayMaxColors, content = content)
}

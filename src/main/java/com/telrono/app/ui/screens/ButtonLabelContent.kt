/*
 * Chooses the confirm button's label, showing a small white spinner while isLoading is true and
 * bold "Confirm Redeem" text otherwise.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.ButtonLabelContent(isLoading: State<Boolean>) {
    // Reading isLoading.value here subscribes this composable, so it recomposes and swaps the
    // label whenever the flag flips.
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = Color.White,
        )
    } else {
        Text("Confirm Redeem", fontWeight = FontWeight.Bold)
    }
}

package com.telrono.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun ClashySnackbarHost(hostState: SnackbarHostState, bottomPadding: Dp) {
    SnackbarHost(hostState = hostState, modifier = Modifier.padding(bottom = bottomPadding))
}

/** Shows a short snackbar and returns once it is dismissed or times out. */
suspend fun SnackbarHostState.showClashySnackbar(message: String) {
    showSnackbar(message = message, duration = SnackbarDuration.Short)
}

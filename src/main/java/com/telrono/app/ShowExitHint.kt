/*
 * Shows an exit prompt, then clears the pending-exit flag.
 */
package com.telrono.app

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.telrono.app.ui.components.showClashySnackbar
import kotlinx.coroutines.delay

internal suspend fun showExitHint(snackbarHostState: SnackbarHostState, exitPending: MutableState<Boolean>) {
    snackbarHostState.showClashySnackbar("Press again to exit")
    // The flag stays true for 2000 ms after the snackbar call returns.
    delay(2000)
    exitPending.value = false
}

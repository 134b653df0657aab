/*
 * Closes the current screen by popping the back stack when the developer info is marked not
 * visible.
 */
package com.telrono.app

import androidx.navigation.NavHostController
import com.telrono.app.data.model.AppDeveloperInfo

class DeveloperVisibilityCheck(
    private val info: AppDeveloperInfo,
    private val navController: NavHostController
) {
    suspend operator fun invoke() {
        // Only a false flag pops; a true flag leaves the current destination in place.
        if (info.visible == false) {
            navController.popBackStack()
        }
    }
}

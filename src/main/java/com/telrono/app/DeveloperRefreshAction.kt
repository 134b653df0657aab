/*
 * Exposes the view model's developer text refresh as a suspending, callable action object.
 */
package com.telrono.app

import com.telrono.app.ui.viewmodel.AppViewModel

class DeveloperRefreshAction(
    private val viewModel: AppViewModel
) {
    suspend operator fun invoke() {
        viewModel.refreshDeveloperText()
    }
}

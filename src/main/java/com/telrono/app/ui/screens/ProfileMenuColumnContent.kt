/*
 * Builds the profile menu as a vertical stack of tappable items, each wired to a navigation
 * callback supplied by the caller, with faint dividers between them. The developer entry is shown
 * only when the developer info's visible flag is true. Because that flag is read from a State
 * during composition, the entry appears or disappears on recomposition when the state changes.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.telrono.app.data.model.AppDeveloperInfo

@Composable
fun ColumnScope.ProfileMenuColumnContent(
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit,
    onNavigateToAppDeveloper: () -> Unit,
    developerInfo: State<AppDeveloperInfo>
) {
    // Items and dividers stack inside this nested Column rather than directly in the receiver
    // scope.
    Column {
        ProfileMenuItem(
            icon = Icons.Filled.Person,
            label = "My Profile",
            onClick = onNavigateToMyProfile
        )

        // Each divider uses outlineVariant at 40% alpha.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )

        ProfileMenuItem(
            icon = Icons.Filled.Policy,
            label = "Privacy Policy",
            onClick = onNavigateToPrivacyPolicy
        )

        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )

        ProfileMenuItem(
            icon = Icons.Filled.Description,
            label = "Terms & Conditions",
            onClick = onNavigateToTermsConditions
        )

        // The developer entry is only shown when the developer info is marked visible
        if (developerInfo.value.visible) {
            // This divider sits inside the condition, so hiding the developer entry leaves no
            // trailing divider under Terms & Conditions.
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
            )
            ProfileMenuItem(
                icon = Icons.Filled.Code,
                label = "App Developer",
                onClick = onNavigateToAppDeveloper
            )
        }
    }
}

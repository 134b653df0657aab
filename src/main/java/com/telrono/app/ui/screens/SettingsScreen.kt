/*
 * Shows a single settings entry, the app version, under a top bar whose back arrow calls onBack.
 * The version is a string literal in this composable and is not read from build configuration, so
 * it has to be edited by hand when the app version changes.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Holds no view model, so it shows only what the build itself knows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    // The scaffold's inner padding is applied to the column so the list item starts below the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Same version the force-update gate compares against.
            ListItem(headlineContent = { Text("App version") }, supportingContent = { Text("1.0.1") })
        }
    }
}

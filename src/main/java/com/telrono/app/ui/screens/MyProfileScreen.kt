/*
 * Shows the signed-in user's name, username, phone and referral code as read-only list items. It
 * reads the view model's current user and calls loadBalance once each time the screen enters
 * composition.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.telrono.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Each field updates as soon as the collected user changes, including after the refresh below.
    val user by viewModel.currentUser.collectAsState()
    // Refreshes the signed-in user from the server each time the screen is opened.
    LaunchedEffect(Unit) { viewModel.loadBalance() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Profile") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())) {
            // While the user is null, every field shows the dash placeholder.
            ProfileField("Name", user?.name)
            ProfileField("Username", user?.username)
            ProfileField("Phone", user?.phone)
            ProfileField("Referral Code", user?.referralCode)
        }
    }
}

/**
 * The label is drawn as the overline above the value.
 */
@Composable
private fun ProfileField(label: String, value: String?) {
    // value?.ifBlank { null } turns blank text into null, so the elvis gives the dash for both
    // cases: null, "" and "  " all show "—".
    ListItem(
        headlineContent = { Text(value?.ifBlank { null } ?: "—") },
        overlineContent = { Text(label) }
    )
}

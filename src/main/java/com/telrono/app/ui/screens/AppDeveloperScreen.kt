package com.telrono.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.data.model.AppDeveloperInfo
import com.telrono.app.ui.theme.Gray500

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppDeveloperScreen(developerInfo: AppDeveloperInfo, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("App Developer") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (developerInfo.name.isNotBlank()) {
                Text(developerInfo.name, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            if (developerInfo.text.isNotBlank()) {
                Text(developerInfo.text, fontSize = 15.sp, lineHeight = 22.sp)
            }
            if (developerInfo.contact.isNotBlank()) {
                Text("Contact: ${developerInfo.contact}", color = Gray500)
            }
        }
    }
}

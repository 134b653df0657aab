/*
 * Draws a centred entry screen: an illustration, the app title and two full-width buttons on the
 * auth background. Login and Register only call the lambdas passed in, so the caller decides where
 * each one leads.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.R
import com.telrono.app.ui.theme.AuthBg
import com.telrono.app.ui.theme.AuthOrange
import com.telrono.app.ui.theme.gray900
import com.telrono.app.ui.viewmodel.AppViewModel

/** The view model is taken for the caller's form; this screen reads nothing from it. */
@Composable
fun WelcomeScreen(
    appViewModel: AppViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToRegister: () -> Unit
) {
    // The background is applied before the padding, so the colour fills the whole screen,
    // including the 24 dp margin around the content.
    Column(
        Modifier.fillMaxSize().background(AuthBg).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is null, so accessibility services treat the picture as
        // decoration and skip it.
        Image(
            painter = painterResource(R.drawable.onboarding_phone),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(280.dp)
        )
        Spacer(Modifier.height(24.dp))
        // The title text is fixed here; it is not read from resources or from the server settings.
        Text("PlayMax", color = gray900, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(32.dp))
        // Both buttons have the same full width and 52 dp height. This one is filled with the auth
        // orange, while the outlined one below only tints its label.
        Button(
            onClick = onNavigateToLogin,
            colors = ButtonDefaults.buttonColors(containerColor = AuthOrange),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) { Text("Login", fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(12.dp))
        OutlinedButton(
            onClick = onNavigateToRegister,
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) { Text("Register", color = AuthOrange, fontWeight = FontWeight.Bold) }
    }
}

/*
 * Renders the phone-and-password login form, keeping the typed input in local Compose state and
 * reading loading, error and settings state from the view model. Tapping Login passes the raw
 * input to viewModel.login, and the view model's isLoading and errorMessage flows drive the button
 * and the error text. The "Forgot Password?" link opens the support_url setting, or shows a toast
 * when that setting is blank.
 */
package com.telrono.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.AuthBg
import com.telrono.app.ui.theme.AuthOrange
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
fun LoginScreen(viewModel: AppViewModel, onNavigateToRegister: () -> Unit) {
    // Each collected flow causes recomposition when it emits, so the button and error text follow
    // the view model without any manual refresh.
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // Settings is read as a string-keyed map, and only the support_url entry is used here.
    val settings by viewModel.settings.collectAsState()
    val context = LocalContext.current

    // Plain remember keeps the input across recompositions but not across configuration changes
    // such as rotation.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }

    // verticalScroll with imePadding lets the form scroll clear of the on-screen keyboard on small
    // screens.
    Column(
        Modifier.fillMaxSize().background(AuthBg).verticalScroll(rememberScrollState()).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthScreenContainer("Welcome to,", "Login", "Sign in to keep your tournaments rolling.") {
            // Phone number field: digits only, at most 10
            AuthTextField(
                value = username,
                onValueChange = { username = it.filter { c -> c.isDigit() }.take(10) },
                label = "Phone Number",
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                keyboardType = KeyboardType.Number
            )

            // Password field
            AuthTextField(
                value = password,
                onValueChange = { password = it },
                label = "Password",
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                isPassword = true,
                passwordVisible = passwordVisible,
                trailingIcon = {
                    AuthShowPasswordToggle(passwordVisible) { passwordVisible = !passwordVisible }
                }
            )

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Forgot Password?",
                    color = AuthOrange,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable {
                        // A missing key gives null, which becomes an empty string, and surrounding
                        // whitespace is removed before the blank check.
                        val url = settings["support_url"].orEmpty().trim()
                        if (url.isBlank()) {
                            viewModel.showAppToast("Customer support is not set yet.")
                        } else {
                            // Any exception from startActivity, for example when no app can handle
                            // the URI, is discarded, so the tap then does nothing.
                            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                        }
                    }
                )
            }

            // error is a delegated property, so Kotlin cannot smart-cast it after the null check,
            // hence the !! below.
            if (error != null) {
                Text(error!!, color = Orange600, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
            }

            // The button is enabled only for exactly ten digits and a non-empty password; pasting
            // "98-765 43210x" is filtered to "9876543210" and qualifies.
            AuthPrimaryButton(
                text = "Login",
                onClick = { viewModel.login(username, password) },
                enabled = username.length == 10 && password.isNotEmpty(),
                isLoading = isLoading,
            )

            AuthFooterLink(
                prefix = "Don't have an account?",
                linkText = "Sign Up",
                onLinkClick = onNavigateToRegister,
            )
        }
    }
}

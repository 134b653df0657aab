/*
 * Collects name, phone, password and an optional referral code, and passes them to the view
 * model's register call. Field values live in local saveable state, while loading and error state
 * come from the view model, so the screen redraws when a request starts, fails or ends. Input is
 * normalised as it is typed, and the Register button stays disabled until the minimum fields are
 * valid. The Terms, Privacy and Login links only call the supplied callbacks.
 */
package com.telrono.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.telrono.app.ui.theme.AuthBg
import com.telrono.app.ui.theme.AuthOrange
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange600
import com.telrono.app.ui.viewmodel.AppViewModel

@Composable
fun RegisterScreen(
    viewModel: AppViewModel,
    onLogin: () -> Unit,
    onTermsConditions: () -> Unit,
    onPrivacyPolicy: () -> Unit
) {
    // isLoading drives the Register button's loading state, and errorMessage is shown above the
    // legal text. This screen reads both but never resets either.
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.errorMessage.collectAsState()

    // rememberSaveable keeps the typed values while Terms or Privacy is on top of this screen.
    var name by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var referral by rememberSaveable { mutableStateOf("") }
    // passwordVisible starts false, so the password is masked until the trailing toggle flips it.
    // Like the typed values, the flag is saveable.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    // verticalScroll together with imePadding lets the user scroll the lower fields and the button
    // into view while the keyboard covers the bottom of the screen.
    Column(
        Modifier.fillMaxSize().background(AuthBg).verticalScroll(rememberScrollState()).imePadding()
    ) {
        AuthScreenContainer("Welcome to,", "Create Account", "Sign up to join tournaments and win coins.") {
            AuthTextField(
                value = name,
                onValueChange = { name = it },
                label = "Full Name",
                leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) }
            )
            // Digits only, at most 10
            AuthTextField(
                value = phone,
                onValueChange = { phone = it.filter { c -> c.isDigit() }.take(10) },
                label = "Phone Number",
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                keyboardType = KeyboardType.Number
            )
            // The toggle in trailingIcon flips passwordVisible, which AuthTextField receives
            // alongside isPassword.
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
            // Whitespace is trimmed on every keystroke, so a pasted " CODE1 " is stored as "CODE1"
            // and a space typed at either end never sticks. Spaces inside the code are kept.
            AuthTextField(
                value = referral,
                onValueChange = { referral = it.trim() },
                label = "Referral Code (optional)",
                leadingIcon = { Icon(Icons.Default.CardGiftcard, contentDescription = null) }
            )

            // A local delegated by a property cannot be smart-cast, which is why the value is
            // re-read with !! after the null check.
            if (error != null) {
                Text(error!!, color = Orange600, fontSize = 12.sp)
            }

            Text("By registering you agree to our", color = Gray500, fontSize = 12.sp)
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Terms & Conditions",
                    color = AuthOrange,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onTermsConditions)
                )
                Text(" and ", color = Gray500, fontSize = 12.sp)
                Text(
                    "Privacy Policy",
                    color = AuthOrange,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onPrivacyPolicy)
                )
            }

            // The name is trimmed only at submit time, the phone is already digits-only and the
            // password is sent untouched. With name "A", a 10-digit phone and any non-empty
            // password the button is enabled. A 9-digit phone or an empty password keeps it
            // disabled. The referral code may be empty.
            AuthPrimaryButton(
                text = "Register",
                onClick = { viewModel.register(name.trim(), phone, password, referral) },
                enabled = name.isNotBlank() && phone.length == 10 && password.isNotEmpty(),
                isLoading = isLoading
            )

            // Going to Login only calls onLogin. It does not clear the typed fields or the view
            // model's error.
            AuthFooterLink(
                prefix = "Already have an account?",
                linkText = "Login",
                onLinkClick = onLogin
            )
        }
    }
}

package com.telrono.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.telrono.app.R

@Composable
fun AppLogo(size: Dp) {
    Image(
        painter = painterResource(R.drawable.app_logo),
        contentDescription = "PlayMax logo",
        modifier = Modifier.size(size)
    )
}

package com.telrono.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telrono.app.data.model.HomeBanner
import com.telrono.app.ui.theme.Orange500
import com.telrono.app.ui.theme.Orange700

/** Banner images are not fetched; each page is a coloured placeholder. An empty list draws nothing. */
@Composable
fun HomeBannerSlider(banners: List<HomeBanner>, onOpenLink: (String?) -> Unit) {
    if (banners.isEmpty()) return
    val pagerState = rememberPagerState { banners.size }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val banner = banners.getOrNull(page)
        Box(
            Modifier
                .fillMaxWidth()
                .height(150.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(if (page % 2 == 0) Orange500 else Orange700)
                .clickable { onOpenLink(banner?.link) },
            contentAlignment = Alignment.Center
        ) {
            Text("Banner ${page + 1}", color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
}

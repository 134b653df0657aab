/*
 * Draws a white bottom navigation bar whose side items come from BottomNavItem entries, with a
 * raised circular home button over the middle. The current route picks which item is highlighted.
 * A tap records the route in pressedRoute and calls onNavigate. pressedRoute briefly shrinks the
 * tapped item through a spring scale, then the LaunchedEffect at the end clears it. Three stacked
 * layers share one Box: the divider at zIndex 0, the item row at 1 and the home button at 2.
 */
package com.telrono.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.telrono.app.navigation.BottomNavItem
import com.telrono.app.ui.theme.DarkOrange
import com.telrono.app.ui.theme.Gray500
import com.telrono.app.ui.theme.Orange100
import com.telrono.app.ui.theme.Orange800
import kotlinx.coroutines.delay

/**
 * Width of the break in the top divider. It is 2dp narrower than the 66dp home button, so the
 * button's edge overlaps the divider ends by about 1dp on each side.
 */
private val HomeFabGapWidth: Dp = 64.dp

@Composable
fun ClashyBottomBar(
    currentRoute: String?,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the route of the last tap, shared by the side items and the home button. It is
    // non-null only until the delayed reset below clears it.
    var pressedRoute by remember { mutableStateOf<String?>(null) }

    // Entries are laid out left to right in their declaration order, so reordering the enum moves
    // the slots.
    val items = BottomNavItem.entries

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // Divider line with a gap in the center for the home button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)  // anchored to the very top of nav bar Box
                .zIndex(0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Left half of divider
            Box(Modifier.weight(1f).height(1.dp).background(Orange100))
            // Center gap behind the home button
            Spacer(Modifier.width(HomeFabGapWidth))
            // Right half of divider
            Box(Modifier.weight(1f).height(1.dp).background(Orange100))
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 6.dp)
                .navigationBarsPadding()
                .zIndex(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom
        ) {
            items.forEach { item ->
                if (item.isCenter) {
                    // The center entry gets no slot of its own; this 52dp space keeps side items
                    // out from under the raised home button, which is drawn separately.
                    Spacer(modifier = Modifier.width(52.dp))
                    return@forEach
                }

                // The selected and pressed flags are both recomputed on every recomposition from
                // currentRoute and pressedRoute.
                val selected = currentRoute == item.route
                val isPressed = pressedRoute == item.route
                // Pressed wins over selected, so tapping the already selected item dips it to
                // 0.88, then springs back to 1.08 once pressedRoute is reset.
                val scale by animateFloatAsState(
                    targetValue = if (isPressed) 0.88f else if (selected) 1.08f else 1f,
                    animationSpec = spring(dampingRatio = 0.55f, stiffness = 500f),
                    label = "navScale"
                )

                // Scale goes through the slot's modifier, so the whole column, including the label
                // and the underline, grows or shrinks together.
                BottomNavSlot(
                    label = item.label,
                    selected = selected,
                    modifier = Modifier.scale(scale),
                    onClick = remember(item, onNavigate) {
                        {
                            // Sets the press state before navigating, so the shrink target is in
                            // place even if onNavigate changes currentRoute at once.
                            pressedRoute = item.route
                            onNavigate(item.route)
                        }
                    },
                    icon = {
                        if (item.route == BottomNavItem.OFFERS.route) {
                            // The offers slot shows a text glyph instead of the entry's vector
                            // icons, tinted with the same selected and unselected colors.
                            OfferPercentIcon(selected = selected)
                        } else {
                            Icon(
                                imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                                contentDescription = item.label,
                                modifier = Modifier.size(24.dp),
                                tint = if (selected) DarkOrange else Gray500
                            )
                        }
                    }
                )
            }
        }

        val homeSelected = currentRoute == BottomNavItem.HOME.route
        val homePressed = pressedRoute == BottomNavItem.HOME.route
        // The home button uses a milder range than the side items: 0.92 pressed, 1.05 selected.
        val homeButtonScale by animateFloatAsState(
            targetValue = if (homePressed) 0.92f else if (homeSelected) 1.05f else 1f,
            animationSpec = spring(dampingRatio = 0.55f, stiffness = 500f),
            label = "homeScale"
        )
        // Raised home button drawn above the bar at zIndex(2f)
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-20).dp)
                .zIndex(2f)
                .scale(homeButtonScale)
                .size(66.dp)
                .shadow(elevation = 8.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(
                    Color.White
                ),
            contentAlignment = Alignment.Center
        ) {
            // With indication set to null there is no ripple, so the only press feedback on home
            // is the scale animation above.
            val homeInteractionSource = remember { MutableInteractionSource() }
            val onHomeClick = remember(onNavigate) {
                {
                    pressedRoute = BottomNavItem.HOME.route
                    onNavigate(BottomNavItem.HOME.route)
                }
            }
            // The 56dp disk sits inside the 66dp white circle, leaving a 5dp white ring plus a 3dp
            // white border drawn inside the disk.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(if (homeSelected) DarkOrange else Orange800)
                    .border(3.dp, Color.White, CircleShape)
                    .clickable(
                        interactionSource = homeInteractionSource,
                        indication = null,
                        onClick = onHomeClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Home,
                    contentDescription = "Home",
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }
        }
    }

    // The effect is keyed on pressedRoute, so a second tap within 120ms cancels the pending reset
    // and restarts the timer. Setting null relaunches the effect, but the null check makes that
    // run a no-op.
    LaunchedEffect(pressedRoute) {
        if (pressedRoute != null) {
            delay(120)
            pressedRoute = null
        }
    }
}

/**
 * One tappable column holding the icon, the label and, when selected, a short underline.
 */
@Composable
private fun BottomNavSlot(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping before clickable confines the ripple to the rounded shape. Padding after clickable
    // makes the padding part of the touch area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()
        Spacer(Modifier.height(2.dp))
        Text(
            text = label,
            color = if (selected) DarkOrange else Gray500,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
        // Only the selected slot gains this 5dp, and the row aligns bottoms, so its icon and label
        // sit 5dp higher than the other slots.
        if (selected) {
            Spacer(Modifier.height(3.dp))
            Box(
                modifier = Modifier
                    .width(18.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(DarkOrange)
            )
        }
    }
}

/**
 * Draws a bold percent sign at 22sp, roughly matching the 24dp vector icons of the other slots.
 */
@Composable
private fun OfferPercentIcon(selected: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = "%",
            color = if (selected) DarkOrange else Gray500,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

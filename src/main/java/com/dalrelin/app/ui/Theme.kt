package com.dalrelin.app.ui

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// The app's one palette: gold and parchment on near-black ink.
val ink = Color(0xFF0B0B0C)
val ink2 = Color(0xFF211F1B)
val surface = Color(0xFF151513)
val SurfaceRaised = Color(0xFF1F1D19)
val hairline = Color(0xFF2E2B24)
val gold = Color(0xFFC9A85C)
val accentW = Color(0xFFE9D8A6)
val parchment = Color(0xFFF3EBD9)
val muted = Color(0xFF9C978C)
val Forest = Color(0xFF1F4A38)
val danger = Color(0xFFC45C4F)

// The catalogue's own accents.
object Dalrelin {
    val Accent3 = Color(0xFF2B2440)
    val Accent2 = Color(0xFF8CC7B8)
    val Purple = Color(0xFFB3A2E6)
    val DeskGradient = Brush.linearGradient(listOf(Forest, ink))
}

// The ledger's status colours and highlight.
object H {
    val Orange = Color(0xFFE0913F)
    val Ok = Color(0xFF8FD4B0)
    val Warn = Color(0xFFE6C36A)
}

// The text styles of the portfolio screen, coloured for the ink ground.
val HmTypography = Typography(
    headlineMedium = TextStyle(color = gold, fontSize = 28.sp, lineHeight = 34.sp),
    bodyLarge = TextStyle(color = parchment, fontSize = 16.sp, lineHeight = 22.sp),
    bodyMedium = TextStyle(color = muted, fontSize = 14.sp, lineHeight = 20.sp),
)

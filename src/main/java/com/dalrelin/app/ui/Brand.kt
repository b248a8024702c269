/*
 * Shared formatting helpers and reusable Compose building blocks for the app's screens. The plain
 * functions turn raw backend values into display text: media paths become absolute URLs, asset
 * type keys become labels, and ISO timestamps become short dates. The composables draw cards,
 * titles, badges, buttons, fields and rows with the shared theme values. Several build on these
 * helpers: RemotePhoto resolves its URL through mediaUrl, AssetRow embeds RemotePhoto and
 * assetTypeLabel, and DeskCard picks its background and icon from deskBrush and deskIcon using the
 * same tone key.
 */
package com.dalrelin.app.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Hexagon
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalrelin.app.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Turns a stored media path into a loadable URL, or null when there is nothing to show. Values
 * already starting with "http" (which also covers https) pass through unchanged. Relative paths
 * are joined to the fixed base host with exactly one slash, so "uploads/a.jpg" and
 * "/uploads/a.jpg" give the same result.
 */
fun mediaUrl(path: String?): String? {
  if (path.isNullOrBlank()) return null
  if (path.startsWith("http")) return path
  return "https://app.example".trimEnd('/') + if (path.startsWith("/")) path else "/$path"
}

/**
 * Unknown keys are not rejected: they fall back to the key with underscores turned into spaces, so
 * "private_credit" becomes "private credit" and keeps its lowercase.
 */
fun assetTypeLabel(type: String): String = when (type) {
  "real_estate" -> "Real Estate"
  "digital" -> "Digital Assets"
  "art" -> "Art"
  "alternatives" -> "Alternatives"
  "startup" -> "Startup"
  "vehicles" -> "Vehicles"
  else -> type.replace('_', ' ')
}

fun shortDate(iso: String?): String = formatIso(iso, "d MMM yyyy")

fun shortDateTime(iso: String?): String = formatIso(iso, "d MMM yyyy · HH:mm")

// Falls back to an empty string when the timestamp is missing or unparseable.
private fun formatIso(iso: String?, pattern: String): String {
  if (iso.isNullOrBlank()) return ""
  // Instant.parse only accepts an ISO-8601 instant with a zone designator such as a trailing Z; a
  // local date-time without one throws and ends up as "". The result is shown in the device's
  // default time zone, so the same timestamp can show a different day on different devices.
  return runCatching {
    DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.parse(iso))
  }.getOrDefault("")
}

@Composable
fun Wordmark(height: Dp = 36.dp) {
  Image(
    painter = painterResource(R.drawable.logo_wordmark),
    contentDescription = "Dalrelin",
    modifier = Modifier.height(height),
    contentScale = ContentScale.Fit,
  )
}

@Composable
fun MarkLogo(size: Dp = 112.dp) {
  Image(
    painter = painterResource(R.drawable.logo_mark),
    contentDescription = null,
    modifier = Modifier.size(size),
    contentScale = ContentScale.Fit,
  )
}

@Composable
fun PageTitle(
  eyebrow: String? = null,
  title: String,
  subtitle: String? = null,
) {
  Column(modifier = Modifier.fillMaxWidth()) {
    if (!eyebrow.isNullOrBlank()) {
      Text(
        eyebrow.uppercase(),
        color = gold,
        fontSize = 11.sp,
        letterSpacing = 1.4.sp,
      )
      Spacer(Modifier.height(8.dp))
    }
    Text(title, color = gold, fontSize = 28.sp, lineHeight = 32.sp)
    if (!subtitle.isNullOrBlank()) {
      Text(
        subtitle,
        color = muted,
        fontSize = 14.sp,
        modifier = Modifier.padding(top = 8.dp),
      )
    }
  }
}

/**
 * Placeholder block shown while content loads, sized like the card it stands in for so the layout
 * does not jump when real data arrives.
 */
@Composable
fun SkeletonCard(height: Dp = 88.dp) {
  val transition = rememberInfiniteTransition(label = "sk")
  // The alpha runs from 0.35 to 0.8 over 900 ms and then back again, because of
  // RepeatMode.Reverse, which gives a steady pulse rather than a jump at the end of each cycle.
  val alpha by transition.animateFloat(
    initialValue = 0.35f,
    targetValue = 0.8f,
    animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
    label = "sk-a",
  )
  Spacer(
    modifier = Modifier
      .fillMaxWidth()
      .height(height)
      .alpha(alpha)
      .background(Color(0xFF1A1A1A), RoundedCornerShape(14.dp)),
  )
}

@Composable
fun StatCard(
  label: String,
  value: String,
  caption: String? = null,
  unit: String = "USDT",
) {
  val shape = RoundedCornerShape(14.dp)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(
        Brush.verticalGradient(listOf(SurfaceRaised, surface)),
        shape,
      )
      .border(1.dp, hairline, shape)
      .padding(16.dp),
  ) {
    Text(
      label.uppercase(),
      color = Color.White.copy(alpha = 0.48f),
      fontSize = 11.sp,
      letterSpacing = 1.0.sp,
    )
    // A blank unit shows the value alone. Otherwise the unit is appended after a space, so value
    // "1,250" with the default unit gives "1,250 USDT".
    Text(
      if (unit.isBlank()) value else "$value $unit",
      color = gold,
      fontSize = 22.sp,
      modifier = Modifier.padding(top = 6.dp),
    )
    // Only null hides the caption. An empty string still adds a Text with 4 dp of top padding,
    // unlike PageTitle, which skips blank text.
    if (caption != null) {
      Text(
        caption,
        color = Color.White.copy(alpha = 0.52f),
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 4.dp),
      )
    }
  }
}

@Composable
fun InfoPanel(title: String, body: String) {
  val shape = RoundedCornerShape(14.dp)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(surface, shape)
      .border(1.dp, hairline, shape)
      .padding(16.dp),
  ) {
    Text(title, color = gold, fontSize = 16.sp)
    Text(body, color = muted, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
  }
}

@Composable
fun EmptyState(title: String, body: String) {
  val shape = RoundedCornerShape(16.dp)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(1.dp, gold.copy(alpha = 0.18f), shape)
      .background(surface, shape)
      .padding(28.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(title, color = gold, fontSize = 16.sp)
    Text(body, color = muted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
  }
}

@Composable
fun StatusBadge(status: String) {
  // Matching ignores case, so "paid" and "PAID" get the same color. Any status not listed,
  // including an empty string, falls through to the danger color.
  val color = when (status.uppercase()) {
    "COMPLETED", "PAID", "ACTIVE" -> Color(0xFF8FD4B0)
    "PENDING" -> Color(0xFFE6C36A)
    else -> danger
  }
  Text(
    status.uppercase(),
    color = color,
    fontSize = 10.sp,
    modifier = Modifier
      .border(1.dp, color.copy(alpha = 0.4f), RoundedCornerShape(99.dp))
      .padding(horizontal = 8.dp, vertical = 4.dp),
  )
}

@Composable
fun GoldButton(
  title: String,
  enabled: Boolean = true,
  loading: Boolean = false,
  onClick: () -> Unit,
) {
  Button(
    onClick = onClick,
    enabled = enabled && !loading,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = gold,
      contentColor = ink,
      disabledContainerColor = gold.copy(alpha = 0.45f),
      disabledContentColor = ink,
    ),
    modifier = Modifier
      .fillMaxWidth()
      .height(48.dp),
  ) {
    Text(if (loading) "Please wait…" else title)
  }
}

@Composable
fun DalrelinField(
  value: String,
  onValueChange: (String) -> Unit,
  label: String,
  keyboardType: KeyboardType = KeyboardType.Text,
  secret: Boolean = false,
  modifier: Modifier = Modifier.fillMaxWidth(),
) {
  // singleLine stops newlines being entered. When secret is true the field only masks what is
  // displayed, and onValueChange still receives the plain text.
  OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    label = { Text(label) },
    visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    singleLine = true,
    shape = RoundedCornerShape(12.dp),
    colors = OutlinedTextFieldDefaults.colors(
      focusedTextColor = Color.White,
      unfocusedTextColor = Color.White,
      cursorColor = gold,
      focusedBorderColor = gold,
      unfocusedBorderColor = hairline,
      focusedLabelColor = gold,
      unfocusedLabelColor = muted,
    ),
    modifier = modifier,
  )
}

@Composable
fun RemotePhoto(url: String?, height: Dp = 220.dp, modifier: Modifier = Modifier.fillMaxWidth()) {
  // mediaUrl returns null for null or blank input, and the branch below then draws a placeholder
  // of the same size instead of calling the image loader.
  val resolved = mediaUrl(url)
  val shape = RoundedCornerShape(16.dp)
  if (resolved == null) {
    Box(
      modifier = modifier
        .height(height)
        .clip(shape)
        .border(1.dp, hairline, shape)
        .background(
          Brush.linearGradient(listOf(Forest.copy(alpha = 0.55f), surface)),
        ),
    )
    // The early return keeps AsyncImage from running with a null model.
    return
  }
  // Crop fills the whole rounded frame and may cut off edges, so photos of any aspect ratio line
  // up in lists.
  AsyncImage(
    model = resolved,
    contentDescription = null,
    modifier = modifier
      .height(height)
      .clip(shape)
      .border(1.dp, hairline, shape),
    contentScale = ContentScale.Crop,
  )
}

@Composable
fun MenuRow(title: String, subtitle: String, onClick: () -> Unit) {
  val shape = RoundedCornerShape(14.dp)
  // clip comes before clickable, which keeps the touch ripple inside the rounded corners.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clip(shape)
      .background(surface)
      .border(1.dp, hairline, shape)
      .clickable(onClick = onClick)
      .padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The weighted column takes all the leftover width, which pushes the arrow to the trailing
    // edge however long the text is.
    Column(modifier = Modifier.weight(1f)) {
      Text(title, color = gold, fontSize = 16.sp)
      Text(
        subtitle,
        color = Color.White.copy(alpha = 0.52f),
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 4.dp),
      )
    }
    Icon(
      Icons.AutoMirrored.Filled.KeyboardArrowRight,
      contentDescription = null,
      tint = Color.White.copy(alpha = 0.32f),
    )
  }
}

/**
 * Tone keys must match those used by deskIcon. Any unknown tone gets the neutral gradient instead
 * of an error.
 */
fun deskBrush(tone: String): Brush = when (tone) {
  "estate" -> Brush.linearGradient(listOf(Color(0xFF3D2B0F), Color(0xFF0D0A06)))
  "digital" -> Brush.linearGradient(listOf(Color(0xFF0E3A40), Color(0xFF080C0E)))
  "trading" -> Brush.linearGradient(listOf(Color(0xFF14341C), Color(0xFF0A0A06)))
  "ai" -> Brush.linearGradient(listOf(Color(0xFF2A1A4A), Color(0xFF0C0A10)))
  "art" -> Brush.linearGradient(listOf(Color(0xFF4A1A22), Color(0xFF0D0808)))
  "custody" -> Brush.linearGradient(listOf(Color(0xFF163226), Color(0xFF080A08)))
  "academy" -> Brush.linearGradient(listOf(Color(0xFF3A2C0E), Color(0xFF0D0A06)))
  "alt" -> Brush.linearGradient(listOf(Color(0xFF153628), Color(0xFF080C09)))
  else -> Brush.linearGradient(listOf(Color(0xFF1A1A1A), Color(0xFF0C0C0C)))
}

/**
 * "alt" has its own gradient in deskBrush but no case here, so it shares the AutoAwesome icon with
 * unknown tones.
 */
fun deskIcon(tone: String): ImageVector = when (tone) {
  "estate" -> Icons.Filled.Apartment
  "digital" -> Icons.Filled.Hexagon
  "trading" -> Icons.Filled.ShowChart
  "ai" -> Icons.Filled.Memory
  "art" -> Icons.Filled.Palette
  "custody" -> Icons.Filled.Lock
  "academy" -> Icons.Filled.MenuBook
  else -> Icons.Filled.AutoAwesome
}

@Composable
fun DeskCard(category: String, title: String, tone: String, height: Dp = 108.dp, modifier: Modifier = Modifier) {
  val shape = RoundedCornerShape(14.dp)
  // The Box stacks its children, so the icon pinned top-end and the text pinned bottom-start sit
  // on top of the tone gradient. The caller's modifier is applied first, before the fixed width,
  // height and shape.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(height)
      .clip(shape)
      .background(deskBrush(tone))
      .border(1.dp, hairline, shape),
  ) {
    Icon(
      deskIcon(tone),
      contentDescription = null,
      tint = gold.copy(alpha = 0.36f),
      modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(12.dp)
        .size(26.dp),
    )
    Column(
      modifier = Modifier
        .align(Alignment.BottomStart)
        .padding(14.dp),
    ) {
      Text(
        category.uppercase(),
        color = gold,
        fontSize = 10.sp,
        letterSpacing = 1.sp,
      )
      Text(title, color = Color.White, fontSize = 16.sp)
    }
  }
}

@Composable
fun SectionTitle(title: String, subtitle: String? = null) {
  Column(modifier = Modifier.padding(top = 8.dp)) {
    Text(title, color = Color.White, fontSize = 20.sp)
    // Unlike PageTitle, only null hides the subtitle, so a blank string still takes up space.
    if (subtitle != null) {
      Text(
        subtitle,
        color = muted,
        fontSize = 13.sp,
        modifier = Modifier.padding(top = 4.dp),
      )
    }
  }
}

@Composable
fun AssetRow(name: String, type: String, meta: String, image: String?, onClick: () -> Unit) {
  val shape = RoundedCornerShape(14.dp)
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clip(shape)
      .background(surface)
      .border(1.dp, hairline, shape)
      .clickable(onClick = onClick)
      .padding(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Passing a width modifier replaces RemotePhoto's default fillMaxWidth, which gives a fixed 88
    // by 72 dp thumbnail that leaves room for the text column.
    RemotePhoto(image, height = 72.dp, modifier = Modifier.width(88.dp))
    Spacer(Modifier.width(12.dp))
    Column(modifier = Modifier.weight(1f)) {
      // The label goes through assetTypeLabel before uppercasing, so "real_estate" is shown as
      // "REAL ESTATE".
      Text(assetTypeLabel(type).uppercase(), color = gold, fontSize = 10.sp, letterSpacing = 1.sp)
      Text(name, color = Color.White, fontSize = 16.sp)
      Text(meta, color = muted, fontSize = 12.sp)
    }
  }
}

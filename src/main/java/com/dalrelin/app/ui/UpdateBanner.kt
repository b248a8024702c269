/*
 * Draws an app-update card on a gold rounded background, and its content follows the UpdatePhase
 * that the caller passes in. UpdateBanner routes to IdleUpdate for the offer, DownloadProgress for
 * downloading or installing, and FailedUpdate for retry. DownloadProgress turns the downloaded and
 * total byte counts into a fraction for GoldProgressBar; a negative fraction means the size is
 * unknown and selects a looping sweep. The caller owns the phase and byte counts and recomposes
 * with new values, while these composables hold only animation state. When version.mandatory is
 * set, the Later button is hidden in both the idle and failed states.
 */
package com.dalrelin.app.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrelin.app.update.AppVersion

/**
 * Gold update panel: idle (offer + buttons), downloading (animated progress),
 * install-in-progress (handed off to the system installer), or failed.
 */
@Composable
fun UpdateBanner(
    version: AppVersion,
    phase: UpdatePhase,
    downloaded: Long,
    total: Long,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
    onRetry: () -> Unit,
) {
    // Modifier order matters here: the padding before background leaves a margin outside the gold
    // card, and the padding after it insets the content inside the card.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 10.dp)
            .background(gold, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        when (phase) {
            UpdatePhase.Idle -> IdleUpdate(version, onUpdate, onLater)
            // Downloading and Installing share one view; only the installing flag differs, and it
            // switches the labels and forces the bar and percentage to full.
            UpdatePhase.Downloading -> DownloadProgress(
                latestVersion = version.latestVersion,
                downloaded = downloaded,
                total = total,
                installing = false,
            )
            UpdatePhase.Installing -> DownloadProgress(
                latestVersion = version.latestVersion,
                downloaded = downloaded,
                total = total,
                installing = true,
            )
            // FailedUpdate gets no mandatory flag, so a null onLater is how it learns to hide
            // Later, whereas IdleUpdate checks version.mandatory itself.
            UpdatePhase.Failed -> FailedUpdate(
                onRetry = onRetry,
                onLater = if (version.mandatory) null else onLater,
            )
        }
    }
}

@Composable
private fun IdleUpdate(
    version: AppVersion,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // weight(1f) gives the text column whatever width the buttons leave, so long notes wrap
        // instead of pushing the buttons off the row.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                "Update ${version.latestVersion}",
                color = ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Notes that are empty or only whitespace drop the second line completely rather than
            // leaving a blank gap.
            if (version.notes.isNotBlank()) {
                Text(
                    version.notes,
                    color = ink.copy(alpha = 0.72f),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                )
            }
        }
        Button(
            onClick = onUpdate,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ink, contentColor = gold),
        ) { Text("Update now") }
        // With a mandatory update only "Update now" stays, so the banner cannot be dismissed from
        // here.
        if (!version.mandatory) {
            TextButton(onClick = onLater) { Text("Later", color = ink) }
        }
    }
}

@Composable
private fun FailedUpdate(onRetry: () -> Unit, onLater: (() -> Unit)?) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                "Download interrupted",
                color = ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                "The file did not finish. Try again — your vault stays open.",
                color = ink.copy(alpha = 0.72f),
                fontSize = 12.sp,
            )
        }
        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ink, contentColor = gold),
        ) { Text("Retry") }
        // A null onLater, which UpdateBanner passes for mandatory updates, leaves Retry as the
        // only action.
        if (onLater != null) {
            TextButton(onClick = onLater) { Text("Later", color = ink) }
        }
    }
}

@Composable
private fun DownloadProgress(
    latestVersion: String,
    downloaded: Long,
    total: Long,
    installing: Boolean,
) {
    // A total of zero or less is treated as unknown size, which leads to the ellipsis percentage
    // and the indeterminate bar further down.
    val hasTotal = total > 0L
    // For example, 3,145,728 of 12,582,912 bytes gives 0.25; coerceIn holds the value inside 0..1
    // if downloaded overshoots total or is negative.
    val pct = if (hasTotal) (downloaded.toFloat() / total).coerceIn(0f, 1f) else 0f
    // Each new target eases in over 220 ms, so the gaps between progress reports show as slides.
    // While installing with a known total, the target is pinned at 1 so the bar finishes full.
    val animated by animateFloatAsState(
        targetValue = if (installing && hasTotal) 1f else pct,
        animationSpec = tween(durationMillis = 220, easing = FastOutSlowInEasing),
        label = "apk-progress",
    )

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    if (installing) "Opening installer" else "Downloading $latestVersion",
                    color = ink,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    when {
                        installing -> "The package is ready. Confirm the install."
                        hasTotal -> "${bytes(downloaded)} of ${bytes(total)}"
                        downloaded > 0 -> bytes(downloaded)
                        else -> "Starting transfer…"
                    },
                    color = ink.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                )
            }
            // The number comes from the animated value and toInt truncates it, so 0.257 reads
            // "25%". It tracks the bar, not the raw bytes.
            Text(
                text = if (installing) "100%"
                else if (hasTotal) "${(animated * 100).toInt()}%" else "…",
                color = ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // A negative fraction switches the bar to the indeterminate shimmer.
        GoldProgressBar(
            fraction = when {
                hasTotal -> animated
                else -> -1f
            },
        )
    }
}

@Composable
private fun GoldProgressBar(fraction: Float) {
    val shape = RoundedCornerShape(99.dp)
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(shape)
            .background(ink.copy(alpha = 0.14f)),
    ) {
        // Any negative fraction selects this branch; DownloadProgress sends -1 when the total is
        // unknown.
        if (fraction < 0f) {
            val pulse = rememberInfiniteTransition(label = "apk-indeterminate")
            // x runs from -0.4 to 1.15 of the track width. With a segment 0.38 wide, the segment
            // starts just off the left edge (ending at -0.02) and ends past the right edge, so the
            // parent's clip hides both jumps of the Restart loop.
            val x by pulse.animateFloat(
                initialValue = -0.4f,
                targetValue = 1.15f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1100, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "apk-shimmer",
            )
            val w = maxWidth * 0.38f
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(w)
                    .offset(x = maxWidth * x)
                    .clip(shape)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                ink.copy(alpha = 0.12f),
                                ink,
                                ink.copy(alpha = 0.12f),
                            ),
                        ),
                    ),
            )
        } else {
            // The 0.02 floor keeps a sliver visible at zero progress; on a 300 dp track that is 6
            // dp.
            val w = maxWidth * fraction.coerceIn(0.02f, 1f)
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(w)
                    .clip(shape)
                    .background(ink),
            )
        }
    }
}

/**
 * Uses binary units: 1023 gives "1023 B", 1536 gives "2 KB" after %.0f rounding, and 5,242,880
 * gives "5.0 MB". format uses the default locale, so the decimal separator can be a comma.
 */
private fun bytes(n: Long): String = when {
    n < 1024L -> "$n B"
    n < 1024L * 1024L -> "%.0f KB".format(n / 1024.0)
    else -> "%.1f MB".format(n / (1024.0 * 1024.0))
}

/** Where an offered update stands: offered, downloading, handed to the installer, or failed. */
enum class UpdatePhase { Idle, Downloading, Installing, Failed }

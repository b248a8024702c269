/*
 * Draws a Hold period info panel as one lazy-list item from the holdPeriod field of an asset JSON
 * set in the constructor. The untyped invoke unboxes scope, composer and change flags and forwards
 * them to the typed invoke, which skips, traces and then draws.
 */
package com.dalrelin.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

final class AssetScreenHoldPeriod implements Function3 {
    final JSONObject asset;

    AssetScreenHoldPeriod(JSONObject asset) {
        this.asset = asset;
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, Composer composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace events are started and ended only while tracing is in progress, so the start and
        // end calls stay paired around the panel.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1505030457, changed, -1,
                    "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:239)");
        }
        BrandKt.InfoPanel("Hold period", asset.optString("holdPeriod"), composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

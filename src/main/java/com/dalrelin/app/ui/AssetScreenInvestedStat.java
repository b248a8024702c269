/*
 * Draws an Invested stat card as one lazy-list item from the investedUsdt field of a holding JSON
 * set in the constructor. The untyped invoke unboxes its arguments into the typed invoke, which
 * skips when allowed, traces while tracing runs, and draws the card.
 */
package com.dalrelin.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

final class AssetScreenInvestedStat implements Function3 {
    final JSONObject holding;

    AssetScreenInvestedStat(JSONObject holding) {
        this.holding = holding;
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
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1053173743, changed, -1,
                    "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:232)");
        }
        // Unlike the Earned card, this call passes nulls after the value, so it supplies no
        // subtitle text.
        BrandKt.StatCard("Invested", holding.optString("investedUsdt"), null, null, composer, 6, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

/*
 * Draws one lazy-list item: an Earned stat card built from the earnedUsdt and yieldPct fields of
 * the JSON held in a shared MutableState. The untyped invoke unboxes its three arguments and hands
 * them to the typed invoke. That method may skip, wraps drawing in trace events while tracing
 * runs, and passes both values to BrandKt.StatCard.
 */
package com.dalrelin.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

final class AssetScreenEarnedStat implements Function3 {
    final MutableState<JSONObject> json;

    AssetScreenEarnedStat(MutableState<JSONObject> json) {
        this.json = json;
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
            ComposerKt.traceEventStart(1755108336, changed, -1,
                    "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:233)");
        }
        // Reading the state during composition makes this item recompose when the state changes.
        // checkNotNull throws if the state is still null, so the state must be set before the item
        // composes.
        JSONObject earned = json.getValue();
        Intrinsics.checkNotNull(earned);
        String earnedUsdt = earned.optString("earnedUsdt");
        JSONObject yield = json.getValue();
        Intrinsics.checkNotNull(yield);
        // For yieldPct "7.5" the subtitle becomes "7.5% on capital".
        BrandKt.StatCard("Earned", earnedUsdt, yield.optString("yieldPct") + "% on capital", null, composer, 6, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

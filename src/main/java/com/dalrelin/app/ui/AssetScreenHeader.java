/*
 * Draws the title item of a lazy list from an asset JSON object fixed at construction. The untyped
 * invoke unboxes its arguments into the typed invoke, which skips when allowed, traces while
 * tracing runs, and builds a page title from the asset's type, name and description.
 */
package com.dalrelin.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

final class AssetScreenHeader implements Function3 {
    final JSONObject asset;

    AssetScreenHeader(JSONObject asset) {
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
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(642320356, changed, -1,
                    "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:220)");
        }
        // assetTypeLabel maps the raw type string to the label, and optString gives a default
        // instead of throwing when a key is absent.
        BrandKt.PageTitle(BrandKt.assetTypeLabel(asset.optString("type")), asset.optString("name"), asset.optString("description"), composer, 0, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

package com.dalrelin.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Function1 that keeps eight captured values and, when invoked with a LazyListScope, passes them
 * in this order to ScreensKt.lazyListContent.
 */
public final class DeskDetailListContent implements Function1 {
    public final List body;
    public final List highlights;
    public final boolean opportunity;
    public final JSONObject card;
    public final List assets;
    public final MutableState dataState;
    public final JSONObject detail;
    public final Function1 onAsset;

    public DeskDetailListContent(List body, List highlights, boolean opportunity, JSONObject card, List assets, MutableState dataState, JSONObject detail, Function1 onAsset) {
        this.body = body;
        this.highlights = highlights;
        this.opportunity = opportunity;
        this.card = card;
        this.assets = assets;
        this.dataState = dataState;
        this.detail = detail;
        this.onAsset = onAsset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a LazyListScope, or the cast throws ClassCastException. The return
        // value of lazyListContent is passed back unchanged.
        return ScreensKt.lazyListContent(this.body, this.highlights, this.opportunity, this.card, this.assets, this.dataState, this.detail, this.onAsset, (LazyListScope) obj);
    }
}

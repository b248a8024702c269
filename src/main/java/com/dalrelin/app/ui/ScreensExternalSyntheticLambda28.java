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
public final class ScreensExternalSyntheticLambda28 implements Function1 {
    public final List firstList;
    public final List secondList;
    public final boolean flag;
    public final JSONObject firstObject;
    public final List thirdList;
    public final MutableState state;
    public final JSONObject secondObject;
    public final Function1 callback;

    public ScreensExternalSyntheticLambda28(List firstList, List secondList, boolean flag, JSONObject firstObject, List thirdList, MutableState state, JSONObject secondObject, Function1 callback) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.flag = flag;
        this.firstObject = firstObject;
        this.thirdList = thirdList;
        this.state = state;
        this.secondObject = secondObject;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a LazyListScope, or the cast throws ClassCastException. The return
        // value of lazyListContent is passed back unchanged.
        return ScreensKt.lazyListContent(this.firstList, this.secondList, this.flag, this.firstObject, this.thirdList, this.state, this.secondObject, this.callback, (LazyListScope) obj);
    }
}

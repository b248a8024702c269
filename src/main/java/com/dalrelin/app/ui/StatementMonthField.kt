/*
 * Binds a month text field to the month state that statementFetch reads.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class StatementMonthField(
    private val month: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Typed text is stored as is, with no check against the YYYY-MM hint.
        DalrelinField(
            month.value,
            remember { { value: String -> month.value = value } },
            "Month YYYY-MM",
        )
    }
}

@Composable
internal fun LazyItemScope.statementHeader(month: MutableState<String>) = StatementMonthField(month)(this)

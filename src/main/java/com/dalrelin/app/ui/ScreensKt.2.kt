package com.dalrelin.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

private fun withdrawTextA(state: MutableState<String>): String = state.value

private fun withdrawTextB(state: MutableState<String>): String = state.value

private fun withdrawTextC(state: MutableState<String>): String = state.value

private fun withdrawTextD(state: MutableState<String>): String = state.value

private fun withdrawTextE(state: MutableState<String>): String = state.value

private fun withdrawFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setWithdrawFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun withdrawRows(state: MutableState<List<JSONObject>>): List<JSONObject> = state.value

// Starts the withdrawal request in the screen's coroutine scope.
private fun withdrawLaunch(
    scope: kotlinx.coroutines.CoroutineScope,
    amountExprInput: MutableState<String>,
    reasonInput: MutableState<String>,
    tokenInput: MutableState<String>,
    base: MutableState<String>,
    api: com.dalrelin.app.data.Api,
    message: MutableState<String>,
    busy: MutableState<Boolean>,
    receipt: MutableState<JSONObject?>
) {
    // The submit runs inside the given scope, so cancelling that scope also cancels a withdrawal
    // request that is still in flight.
    scope.launch {
        withdrawSubmit(
            amountExprInput, reasonInput, tokenInput, base,
            api, message, busy, receipt,
        )
    }
}

/** Monthly statement of holdings, dividends and withdrawals. */
@Composable
fun StatementScreen(api: Api) {
    val now = java.util.Calendar.getInstance()
    val monthInput = remember {
        // Calendar.MONTH counts from zero, so one is added; a MONTH value of 2 formats as "-03"
        // after the four-digit year.
        mutableStateOf(String.format("%04d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1))
    }
    val report = remember { mutableStateOf<JSONObject?>(null) }
    // Reloads the statement whenever the selected month changes.
    LaunchedEffect(statementMonth(monthInput)) {
        // Clearing the report first makes the list fall back to its loading items while the new
        // month is fetched.
        setStatementData(report, null)
        // The fetch runs on the IO dispatcher so the network call stays off the main thread; the
        // result is stored back on the effect's dispatcher.
        val fetched = withContext(Dispatchers.IO) { fetchStatement(api, monthInput) }
        setStatementData(report, fetched)
    }
    // Null while loading or when the report has no "totals" object, so the totals rows must accept
    // null.
    val totals = statementData(report)?.optJSONObject("totals")
    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { ComposableSingletonsScreens.lambda_34() }
        item { statementHeader(monthInput) }

        if (statementData(report) == null) {
            item { ComposableSingletonsScreens.lambda_35() }
            item { ComposableSingletonsScreens.lambda_36() }
            // Stops adding items here, so no section below is built without a report; the non-null
            // assertions further down rely on this early return.
            return@LazyColumn
        }

        item { ComposableSingletonsScreens.lambda_37() }
        item { statementTotalsA(totals) }
        item { statementTotalsB(totals) }
        item { statementTotalsC(totals) }
        item { statementTotalsD(totals) }

        item { ComposableSingletonsScreens.lambda_38() }
        val holdings = statementData(report)!!.optJSONArray("holdings")
        // A missing array and an empty one both show the same placeholder item.
        if (holdings == null || holdings.length() == 0) {
            item { ComposableSingletonsScreens.lambda_39() }
        } else {
            // getJSONObject throws if any element of the array is not a JSON object.
            val holdingsList = List(holdings.length()) { i -> holdings.getJSONObject(i) }
            // The key joins asset and shares, and lazy-list keys must be unique across the list,
            // so two holdings with the same asset and share count cannot both be listed.
            items(holdingsList.size, key = { holdingsList[it].optString("asset") + holdingsList[it].optString("shares") }) { i ->
                holdingRow(holdingsList[i])
            }
        }

        item { ComposableSingletonsScreens.lambda_40() }
        val dividends = statementData(report)!!.optJSONArray("dividends")
        if (dividends == null || dividends.length() == 0) {
            item { ComposableSingletonsScreens.lambda_41() }
        } else {
            val dividendsList = List(dividends.length()) { i -> dividends.getJSONObject(i) }
            // optString gives an empty string when "id" is absent.
            items(dividendsList.size, key = { dividendsList[it].optString("id") }) { i ->
                dividendRow(dividendsList[i])
            }
        }

        item { ComposableSingletonsScreens.lambda_42() }
        val withdrawals = statementData(report)!!.optJSONArray("withdrawals")
        if (withdrawals == null || withdrawals.length() == 0) {
            item { ComposableSingletonsScreens.lambda_43() }
        } else {
            val withdrawalsList = List(withdrawals.length()) { i -> withdrawals.getJSONObject(i) }
            items(withdrawalsList.size, key = { withdrawalsList[it].optString("id") }) { i ->
                withdrawalRow(withdrawalsList[i])
            }
        }
    }
}

private fun statementMonth(state: MutableState<String>): String = state.value

private fun statementData(state: MutableState<JSONObject?>): JSONObject? = state.value

private fun setCatalogRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setDeskDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setPortfolioRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setPortfolioDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setAssetDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setDividendDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setAccountTextA(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextB(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextC(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextD(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextE(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setBalanceText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setBalanceRowsA(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setBalanceRowsB(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setWithdrawTextA(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextB(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextC(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextD(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextE(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setStatementMonth(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setStatementData(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

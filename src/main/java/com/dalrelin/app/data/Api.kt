package com.dalrelin.app.data

import com.dalrelin.app.ApiException
import com.dalrelin.app.ui.accountUser
import com.dalrelin.app.ui.loadWithdrawalBalance
import com.dalrelin.app.ui.loadWithdrawalHistory
import com.dalrelin.app.ui.objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.math.BigDecimal

/**
 * The HTTP client of the app's server at [base]. Calls block, so callers run them on
 * Dispatchers.IO; the session's token goes with each call, and a non-2xx answer throws
 * [ApiException] with the server's message.
 */
class Api(private val session: Session, private val base: String) {
    internal val http = OkHttpClient()

    /** Paths come with and without a leading slash; absolute URLs are kept. */
    internal fun url(path: String): String =
        if (path.startsWith("http")) path else base.trimEnd('/') + "/" + path.trimStart('/')

    fun get(path: String): JSONObject = call(path, "GET", null)

    fun post(path: String, body: JSONObject): JSONObject = call(path, "POST", body)

    fun patch(path: String, body: JSONObject): JSONObject = call(path, "PATCH", body)

    private fun call(path: String, method: String, body: JSONObject?): JSONObject {
        val request = Request.Builder().url(url(path))
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
        session.token?.let { request.header("Authorization", "Bearer $it") }
        http.newCall(request.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = if (text.isBlank()) JSONObject() else JSONObject(text)
            if (!response.isSuccessful) {
                throw ApiException(response.code, json.optString("message").ifBlank { "Request failed (${response.code})." })
            }
            return json
        }
    }

    // Same endpoints and bodies as authRequest: the email trimmed, the password as typed.
    fun login(email: String, password: String): String =
        post("/api/auth/login", JSONObject().put("email", email.trim()).put("password", password)).getString("token")

    fun register(email: String, password: String, name: String): String =
        post("/api/auth/register", JSONObject().put("email", email.trim()).put("password", password).put("name", name.trim()))
            .getString("token")

    /** Answers 403 while the signed-in user has not finished onboarding. */
    fun session(): JSONObject = get("/api/session")

    // The two calls below are made from the main thread's scope, so they move to IO themselves.
    suspend fun onboard(): JSONObject = withContext(Dispatchers.IO) { post("/api/onboarding/done", JSONObject()) }

    suspend fun updateProfile(name: String, wallet: String): JSONObject = withContext(Dispatchers.IO) {
        patch("/api/profile", JSONObject().put("name", name).put("walletAddress", wallet.ifBlank { JSONObject.NULL }))
    }

    fun dividend(id: String): JSONObject = get("/api/dividends/$id")

    /** The signed-in user. */
    suspend fun me(): JSONObject = accountUser(this)

    suspend fun fetchAccount(): JSONObject = accountUser(this)

    /** The user's notifications as plain maps, a JSON null read as null. */
    fun notifications(): List<Map<String, Any?>> = get("/api/notifications").objects("notifications").map { n ->
        n.keys().asSequence().associateWith { key -> n.opt(key).takeIf { it != JSONObject.NULL } }
    }

    suspend fun user(): Account = Account(walletAddress = accountUser(this).optString("walletAddress"))

    suspend fun status(): Status = Status(Account(loadWithdrawalBalance(this), loadWithdrawalHistory(this)))

    /** Reserves [amount] for a withdrawal to [address], then reads the balance and history again. */
    suspend fun requestWithdrawal(amount: BigDecimal, address: String): Status {
        post("/api/withdraw/reserve", JSONObject().put("amount", amount.toPlainString()).put("address", address))
        return status()
    }

    class Status(val user: Account)

    class Account(val availableBalance: String = "", val withdrawals: List<JSONObject> = emptyList(), val walletAddress: String = "")

    companion object {
        /** The object that a wrapped answer carries under "data". */
        fun obj(response: JSONObject): JSONObject? = response.optJSONObject("data")

        /** The rows that a wrapped answer carries under "data". */
        fun list(response: JSONObject): List<JSONObject> = response.objects("data")
    }
}

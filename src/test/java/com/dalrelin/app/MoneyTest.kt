/*
 * Drives the profile hub's money screens through the Compose UI and checks both what they show and
 * what the server ends up holding. Each screen test signs in as "ana" through profile(), which
 * confirms the hub shows her name and email before tapping one row. Several tests then read
 * results back from /api/auth/me, /api/balance or /api/withdrawals. Failure paths call
 * server.stop() partway through, so any later save in that test meets an unreachable server.
 * walletRule calls validEvmWallet directly, with no screen involved.
 */
package com.dalrelin.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrelin.app.ui.validEvmWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** The profile hub, account, balance, withdraw and statement screens. */
@RunWith(AndroidJUnit4::class)
class MoneyTest : AppTest() {
    /**
     * "ab12" repeated 10 times gives 40 hex characters, so with "0x" this is a 42-character
     * address of the shape walletRule accepts, and it differs from the 0x8f3a1c address the
     * account starts with.
     */
    private val wallet = "0x" + "ab12".repeat(10)

    /**
     * Fetched again on every call, so assertions see the account as the server stores it after a
     * save, not as the form displays it.
     */
    private fun user() = server("/api/auth/me").getJSONObject("user")

    /**
     * The name and email are found before the row is tapped, so the hub has shown the signed-in
     * user before any money screen opens.
     */
    private fun profile(row: String) {
        signedIn("ana")
        tap("Profile")
        find("Ana Varela")
        find("ana@dalrelin.test")
        tap(row)
    }

    @Test
    fun accountSavesNameAndWallet() {
        profile("Account")
        // Finding the stored address first shows the form holds the saved profile before its
        // fields are replaced.
        find("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b29")
        find("Name").performTextReplacement("Ana V. Varela")
        find("BEP-20 wallet").performTextReplacement(wallet)
        find("Confirm wallet").performTextReplacement(wallet)
        tap("Save profile")
        // The save finishes asynchronously, so the test polls the server for up to 10 000 ms until
        // the wallet changes and checks the name only after that.
        compose.waitUntil(10_000) { user().getString("walletAddress") == wallet }
        assertEquals("Ana V. Varela", user().getString("name"))
    }

    @Test
    fun accountRefusesABadWalletAndADifferentConfirmation() {
        profile("Account")
        find("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b29")
        // "0x123" has 3 hex digits instead of 40, so the form refuses it with its own message.
        find("BEP-20 wallet").performTextReplacement("0x123")
        tap("Save profile")
        find("Use a valid BEP-20 wallet starting with 0x.")
        find("BEP-20 wallet").performTextReplacement(wallet)
        tap("Save profile")
        // The wallet is now valid but the confirmation field still holds the old address, so this
        // second refusal comes from the confirmation check.
        find("The wallet confirmation does not match.")
        // Neither refused attempt changed the stored wallet.
        assertEquals("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b29", user().getString("walletAddress"))
        // With the server stopped, the third save passes the form's checks but cannot be stored,
        // and the typed wallet must still be on screen afterwards.
        server.stop()
        find("Confirm wallet").performTextReplacement(wallet)
        tap("Save profile")
        find("Profile was not saved.")
        find(wallet, substring = true)
    }

    @Test
    fun balanceShowsTheLedgerAndCopiesAReference() {
        profile("Balance")
        find("+225.00 FCFA")
        find("0.00 USDT")
        find("−120.00 USDT")
        find("Harbour Lofts Lisbon · November 2026")
        // The row's label joins the reference and an amount; tapping it puts only the reference,
        // "WD-7F3K2", on the system clipboard.
        tap("WD-7F3K2 · 120.00 FCFA")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("WD-7F3K2", clipboard.primaryClip!!.getItemAt(0).text)
        tap("↗  Retirer mes gains sur mon compte")
        find("Request withdrawal")
    }

    @Test
    fun withdrawReservesTheAmount() {
        profile("Withdraw")
        find("225.00 USDT")
        find("120.00 USDT")
        type("Amount USDT", "25")
        tap("Request withdrawal")
        find("200.00 USDT")
        find("25.00 USDT")
        find("PENDING")
        // Reserving 25 from the 225.00 shown leaves 225.00 − 25.00 = 200.00, which both the screen
        // and /api/balance must report.
        assertEquals("200.00", server("/api/balance").getString("availableUsdt"))
    }

    @Test
    fun withdrawRefusesDifferentAddressesAndShowsTheServersMessage() {
        profile("Withdraw")
        find("225.00 USDT")
        type("Amount USDT", "25")
        find("Confirm address").performTextReplacement(wallet)
        tap("Request withdrawal")
        find("Addresses don't match")
        // The withdrawal list still holds 2 entries, so the refused request created none.
        assertEquals(2, server("/api/withdrawals").getJSONArray("withdrawals").length())
        find("Confirm address").performTextReplacement("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b29")
        // With the addresses now matching, 1000 is above the 225.00 available, so this refusal is
        // about the amount.
        find("Amount USDT").performTextReplacement("1000")
        tap("Request withdrawal")
        find("The amount is above your available balance.")
    }

    @Test
    fun statementLoadsTheMonthAndReloadsAnother() {
        profile("Statement")
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the + 1: March 2026 gives "2026-03", the month the
        // statement opens on.
        val month = String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
        find(month)
        find("No dividends this month.")
        find(month).performTextReplacement("2026-11")
        find("185.00 USDT")
        find("120.00 USDT · PAID", substring = true)
        find("+110.00 USDT", substring = true)
        find("Harbour Lofts Lisbon · 40 shares · 10000.00 USDT")
        // August 2026 has nothing in any section, so all three empty-state lines must appear
        // together.
        find("2026-11").performTextReplacement("2026-08")
        find("No holdings this month.")
        find("No dividends this month.")
        find("No withdrawals this month.")
    }

    @Test
    fun walletRule() {
        // Only this form passes, 0x plus 40 hex digits; 39 digits, 42 digits without 0x, and a
        // "zz" ending that is not hex are each refused.
        assertTrue(validEvmWallet("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b29"))
        assertFalse(validEvmWallet("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b2"))
        assertFalse(validEvmWallet("8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1b2911"))
        assertFalse(validEvmWallet("0x8f3a1c9e52b7d4061a2e9f7c3b5d8e0a4c6f1bzz"))
    }
}

/*
 * Checks what the signed-in app shows for the desk catalogue, the portfolio, asset pages and
 * dividend pages, by tapping through from the Dashboard or Portfolio tab and looking for exact
 * texts. Some tests reseed first, and the last one calls the formatting functions directly without
 * starting the app.
 */
package com.dalrelin.app

import androidx.compose.ui.test.assertIsSelected
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrelin.app.ui.assetTypeLabel
import com.dalrelin.app.ui.mediaUrl
import com.dalrelin.app.ui.shortDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The desk catalogue and detail, the portfolio, the asset page and the dividend page. */
@RunWith(AndroidJUnit4::class)
class BookTest : AppTest() {

    @Test
    fun deskOpensItsDetailAndAnAsset() {
        signedIn("ana")
        tap("Income assets this season", substring = true)
        find("A residential building in Lisbon", substring = true)
        find("- Monthly distributions")
        find("Documents du pôle")
        tap("Cedar Trade Credit Notes")
        find("Short notes financing invoices of mid-sized exporters.")
        // An asset opened from a desk keeps the Dashboard tab selected, while one opened from
        // Portfolio keeps Portfolio selected, as the portfolio test checks.
        control("Dashboard").assertIsSelected()
    }

    @Test
    fun deskKindsShowTheirOwnEnding() {
        signedIn("ana")
        tap("Custody review for December", substring = true)
        find("À noter")
        find("Withdrawals asked for during the review", substring = true)
        tapIcon("Back")
        tap("AI compute pool", substring = true)
        find("Contenu à confirmer avant ouverture commerciale.")
    }

    @Test
    fun emptyCatalogue() {
        // Empties the seed's desks before sign-in, so the catalogue gets no cards and the app
        // shows its fallback line.
        reseed { it.put("desks", org.json.JSONArray()) }
        signedIn("ana")
        find("Catalogue momentanément indisponible")
    }

    @Test
    fun portfolioListsHoldingsAndOpensTheAsset() {
        signedIn("ana")
        tap("Portfolio")
        find("15000.00 USDT")
        find("40 shares · 10000.00 USDT")
        tap("Harbour Lofts Lisbon")
        find("Your position")
        find("4.00%")
        control("Portfolio").assertIsSelected()
    }

    @Test
    fun portfolioOfAUserWithNothing() {
        // The seed's second user is the one signed in as ben below. Finishing his onboarding lets
        // him reach the tabs while holding nothing.
        reseed { seed -> seed.getJSONArray("users").getJSONObject(1).put("onboardingDone", true) }
        signedIn("ben")
        tap("Portfolio")
        find("No positions yet. DCA rules will appear here.")
        find("Waiting for assignment.")
    }

    @Test
    fun assetPageShowsHoldingAndOpensADividend() {
        signedIn("ana")
        tap("Income assets this season", substring = true)
        tap("Harbour Lofts Lisbon")
        find("Lisbon, Portugal · 1962 · Tejo Property Partners")
        find("16%")
        find("210.00 USDT")
        find("Legal")
        // The November 2026 row opens that dividend's page, where 2750.00 USDT and 30 Nov 2026
        // must appear. Open then leads back to the asset, found by its name.
        tap("November 2026")
        find("Amount & scope")
        find("2750.00 USDT")
        find("30 Nov 2026")
        tap("Open")
        find("Harbour Lofts Lisbon")
    }

    @Test
    fun assetPageOfAnAssetNotHeld() {
        signedIn("ana")
        tap("Income assets this season", substring = true)
        tap("Cedar Trade Credit Notes")
        find("You do not hold this asset yet")
        // assetTypeLabel gives "private credit" (see formattingRules), so this page shows the
        // label in capitals.
        find("PRIVATE CREDIT")
        find("Rotterdam, Netherlands · Cedar Receivables BV")
        find("1800.00 USDT", substring = true)
    }

    @Test
    fun formattingRules() {
        // "private_credit" comes out lower case while "real_estate" comes out title case, so the
        // two ids are labelled by different rules.
        assertEquals("private credit", assetTypeLabel("private_credit"))
        assertEquals("Real Estate", assetTypeLabel("real_estate"))
        // A blank URL gives null and an absolute one passes unchanged. A relative path resolves to
        // the same absolute URL with or without its leading slash.
        assertNull(mediaUrl(" "))
        assertEquals("https://cdn.example/a.png", mediaUrl("https://cdn.example/a.png"))
        assertEquals("https://app.example/media/a.png", mediaUrl("media/a.png"))
        assertEquals("https://app.example/media/a.png", mediaUrl("/media/a.png"))
        // A timestamp without seconds and zone gives an empty string. A full instant ends with
        // month and year, and the day is left unchecked.
        assertEquals("", shortDate("2020-01-01T10:00"))
        assertTrue(shortDate("2026-11-30T10:00:00Z").endsWith("Nov 2026"))
    }
}

/*
 * Covers the chrome around the signed-in screens: the notification bell and its badge, the inbox,
 * the help chat, back navigation, and which bottom tab stays selected as pages open. Some tests
 * reseed to strip notification ids or finish a user's onboarding, and one stops the server midway
 * to check the chat's failure path.
 */
package com.dalrelin.app

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The top bar (bell, help, back), the tabs, the inbox and the support chat. */
@RunWith(AndroidJUnit4::class)
class ChromeTest : AppTest() {

    @Test
    fun bellOpensTheInbox() {
        signedIn("ana")
        // The badge shows 9+ once the seeded unread count is above nine.
        waitFor("9+")
        tapIcon("Notifications")
        find("AI compute pool opens soon")
        find("Bank")
        find("Pending")
        find("3 Dec 2026 09:30 · unread")
        find("read", substring = true)
        tapIcon("Back")
        find("Catalogue")
    }

    @Test
    fun inboxShowsRowsWithoutIds() {
        // Strips the id from every seeded notification, so the inbox must still list rows that
        // have none.
        reseed { seed -> seed.getJSONArray("notifications").let { for (i in 0 until it.length()) it.getJSONObject(i).remove("id") } }
        signedIn("ana")
        tapIcon("Notifications")
        find("AI compute pool opens soon")
        find("Welcome to Dalrelin")
    }

    @Test
    fun badgeCountsUnreadUpToNine() {
        reseed { seed -> seed.getJSONArray("users").getJSONObject(1).put("onboardingDone", true) }
        signedIn("ben")
        waitFor("1")
        assertTrue(!shown("9+"))
    }

    @Test
    fun emptyInboxAndChat() {
        signedIn("cleo")
        tapIcon("Notifications")
        find("Quiet for now")
        tapIcon("Help")
        find("How can we help?")
    }

    @Test
    fun supportSendsAndKeepsTheTextOnFailure() {
        signedIn("ana")
        tapIcon("Help")
        find("Hi Ana, it is paid on 30 November, straight to your balance.")
        type("Ask about a balance or holding", "Is December paid early?")
        tapIcon("Send")
        find("Is December paid early?")
        // One send leaves three messages on the server, so the seed held two for this user.
        assertEquals(3, server("/api/support/messages").getJSONArray("messages").length())
        // With the server down the send fails, and the test waits for the typed draft to come back
        // into view.
        server.stop()
        type("Ask about a balance or holding", "And January?")
        tapIcon("Send")
        wait("the draft put back") { shown("And January?") }
    }

    @Test
    fun tabsHighlightWherePagesBelong() {
        signedIn("ana")
        control("Dashboard").assertIsSelected()
        tap("Portfolio")
        control("Portfolio").assertIsSelected()
        control("Dashboard").assertIsNotSelected()
        tap("Harbour Lofts Lisbon")
        // A dividend page reached from a Portfolio asset still highlights the Portfolio tab.
        tap("October 2026")
        find("Amount & scope")
        control("Portfolio").assertIsSelected()
        tap("Profile")
        tap("Statement")
        control("Profile").assertIsSelected()
        tapIcon("Back")
        find("Sign out")
    }
}

/*
 * Drives the sign-in side of the app end to end. Each test starts the app, sometimes with a token
 * already stored through Session, and then checks three things: which screen appears, when the
 * form buttons enable, and what ends up in Session or in the server's /api/auth/me answer.
 */
package com.dalrelin.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrelin.app.data.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Start, sign in, register, onboarding and sign out. */
@RunWith(AndroidJUnit4::class)
class AuthTest : AppTest() {

    @Test
    fun startWithoutTokenShowsSignIn() {
        start()
        waitFor("Welcome back")
        find("Email"); find("Password"); find("Sign in")
    }

    @Test
    fun onlyA403MeansOnboarding() {
        // A token that no user owns. Past the splash, the app must show neither sign-in,
        // onboarding (Enter Dalrelin) nor the catalogue.
        Session(context).token = "a-token-the-server-does-not-know"
        start()
        // Past the splash, and the session call long answered.
        compose.mainClock.advanceTimeBy(5_000)
        // Real time for work that the advanced Compose clock does not cover, such as the network
        // reply, before the final idle wait.
        Thread.sleep(500)
        compose.waitForIdle()
        for (screen in listOf("Welcome back", "Enter Dalrelin", "Catalogue")) {
            assertTrue(!shown(screen))
        }
    }

    @Test
    fun signInKeepsTheTokenAcrossARestart() {
        // use closes the first launch, so the second start can reach the catalogue only through
        // the token kept in Session.
        start().use {
            waitFor("Welcome back")
            type("Email", "ana@dalrelin.test")
            type("Password", "vault-ana-1")
            tap("Sign in")
            waitFor("Catalogue")
        }
        assertNotNull(Session(context).token)
        start()
        waitFor("Catalogue")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        start()
        type("Email", "ana@dalrelin.test")
        type("Password", "not-her-password")
        tap("Sign in")
        waitFor("Wrong email or password.")
        // After the refusal the button can be used again, and no token was stored.
        control("Sign in").assertIsEnabled()
        assertNull(Session(context).token)
    }

    @Test
    fun signInWaitsForAValidForm() {
        start()
        control("Sign in").assertIsNotEnabled()
        type("Email", "ana@dalrelin.test")
        // With "12345" the button stays off, and typing "6" turns it on, so password length is the
        // last gate here.
        type("Password", "12345")
        control("Sign in").assertIsNotEnabled()
        type("Password", "6")
        control("Sign in").assertIsEnabled()
        // Registering also needs a name.
        tap("New here? Create account")
        // Email and password carry over to the register form, so only the empty name keeps this
        // button off.
        control("Create account").assertIsNotEnabled()
        type("Name", "Dara")
        control("Create account").assertIsEnabled()
    }

    @Test
    fun registerSignsInTheNewUser() {
        start()
        tap("New here? Create account")
        type("Name", "Dara Quinn")
        type("Email", "dara@dalrelin.test")
        type("Password", "dara-pass")
        tap("Create account")
        waitFor("Enter Dalrelin")
        // The server's /api/auth/me names the new account, so the app holds that account's token
        // rather than an older one.
        assertEquals("Dara Quinn", server("/api/auth/me").getJSONObject("user").getString("name"))
    }

    @Test
    fun onboardingShowsTheTabs() {
        signedIn("ben")
        tap("Enter Dalrelin")
        waitFor("Catalogue")
        assertEquals(true, server("/api/auth/me").getJSONObject("user").getBoolean("onboardingDone"))
    }

    @Test
    fun signOutReturnsToSignIn() {
        signedIn("ana")
        tap("Profile")
        tap("Sign out")
        waitFor("Welcome back")
        assertNull(Session(context).token)
    }
}

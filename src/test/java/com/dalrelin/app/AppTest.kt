package com.dalrelin.app

import android.content.Context
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrelin.app.data.Api
import com.dalrelin.app.data.Session
import com.dalrelin.stubs.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** Runs the server stand-in for each test, and MainActivity against it as a user would. */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()
    lateinit var server: StandInServer
    lateinit var base: String
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The seed the server starts from; a test may change a copy. */
    open fun seed(): JSONObject = StandInServer.seed()

    @Before
    fun startServer() {
        server = StandInServer(seed())
        base = server.start(0)
        System.setProperty("dalrelin.api", base)
    }

    /** Starts the server again on the same address, from the seed after [change]. */
    fun reseed(change: (JSONObject) -> Unit) {
        server.stop()
        server = StandInServer(seed().also(change))
        server.start(base.substringAfterLast(':').toInt())
    }

    @After
    fun stopServer() {
        scenarios.forEach { it.close() }
        server.stop()
        System.clearProperty("dalrelin.api")
    }

    /** Starts the app; with an email, as that user signed in on an earlier run. */
    fun start(email: String? = null, password: String = ""): ActivityScenario<MainActivity> {
        if (email != null) Session(context).token = Api(Session(context), base).login(email, password)
        return ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
    }

    fun signedIn(user: String) = start("$user@dalrelin.test", "vault-$user-1")

    /** Whether a node with the text is on screen now. */
    fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, substring: Boolean = false) {
        wait("\"$text\" on screen") { shown(text, substring) }
    }

    /** Waits for the condition; on a timeout the failure names it and shows what was on screen. */
    fun wait(what: String, condition: () -> Boolean) {
        try {
            compose.waitUntil(15_000, condition)
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("No $what. The screen:\n" + compose.onRoot().printToString(), e)
        }
    }

    /** Waits for the text, scrolling the screen's list to it when it is below the fold. */
    fun find(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        wait("\"$text\" on screen") {
            shown(text, substring) ||
                compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices.any { i ->
                    runCatching { compose.onAllNodes(hasScrollAction())[i].performScrollToNode(hasText(text, substring)) }.isSuccess
                }
        }
        return compose.onNodeWithText(text, substring)
    }

    /** The control (a node with a click action) that shows the text. */
    fun control(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        find(text, substring)
        return compose.onNode(hasText(text, substring) and hasClickAction())
    }

    fun tap(text: String, substring: Boolean = false) {
        control(text, substring).performClick()
    }

    /** Taps the icon button with this content description. */
    fun tapIcon(description: String) {
        wait("icon \"$description\"") { compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription(description) and hasClickAction()).performClick()
    }

    fun type(field: String, text: String) {
        find(field).performTextInput(text)
    }

    /** The signed-in user's answer from the server, as the app's own client reads it. */
    fun server(path: String): JSONObject = Api(Session(context), base).get(path)
}

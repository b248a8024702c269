/*
 * Exercises the in-app update banner from offer to installer. Most tests sign in as "ana" and let
 * the release the server publishes, 1.0.4, drive the banner; reseed edits that release first to
 * cover an equal version code or a mandatory update. freshHost runs before each test to deny
 * install permission and empty FileProvider's root cache, so Update now takes the permission path
 * unless allowInstalls() comes first. Started activities are read back through nextStarted(), and
 * the last test renders UpdateBanner on its own to check its progress text.
 */
package com.dalrelin.app

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.core.content.FileProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalrelin.app.ui.UpdateBanner
import com.dalrelin.app.ui.UpdatePhase
import com.dalrelin.app.update.AppVersion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The update banner: offer, permission, download and hand-off to the installer, failure and retry. */
@RunWith(AndroidJUnit4::class)
class UpdateTest : AppTest() {

    @Before
    fun freshHost() {
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        // FileProvider keeps its roots in a static cache; each test's app has new folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun allowInstalls() = shadowOf(context.packageManager).setCanRequestPackageInstalls(true)

    /**
     * Takes the oldest activity start Robolectric recorded and removes it from the queue, or gives
     * null when nothing was started.
     */
    private fun nextStarted(): Intent? = shadowOf(context as Application).nextStartedActivity

    @Test
    fun newerBuildIsOfferedAndLaterHidesIt() {
        signedIn("ana")
        waitFor("Update 1.0.4")
        find("Faster statements and a calmer inbox.")
        tap("Later")
        // The effect of Later is checked by waiting up to 5 000 ms for the title to leave the
        // screen.
        compose.waitUntil(5_000) { !shown("Update 1.0.4") }
    }

    @Test
    fun sameBuildIsNotOffered() {
        // Setting the release code to the installed AppVersion.CURRENT makes the published build
        // no newer than this one.
        reseed { it.getJSONObject("release").put("code", AppVersion.CURRENT) }
        signedIn("ana")
        waitFor("Catalogue")
        // Waiting for the catalogue and an idle UI gives the banner its chance to appear before
        // its absence is asserted.
        compose.waitForIdle()
        assertTrue(!shown("Update now"))
    }

    @Test
    fun updateNowAsksForTheInstallPermissionFirst() {
        signedIn("ana")
        tap("Update now")
        val intent = nextStarted()!!
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
        // The settings screen opens for this app's own package, and the banner stays so Update now
        // can be tapped again.
        assertEquals("package:com.dalrelin.app", intent.dataString)
        find("Update now")
    }

    @Test
    fun updateNowDownloadsAndHandsThePackageToTheInstaller() {
        allowInstalls()
        signedIn("ana")
        tap("Update now")
        waitFor("Opening installer")
        val intent = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The read grant lets the installer open the package file this app hands over.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The whole download must be on disk: 196608 bytes, which is 192 × 1024, in
        // updates/dalrelin.apk under filesDir.
        assertEquals(196608L, File(context.filesDir, "updates/dalrelin.apk").length())
    }

    @Test
    fun failedDownloadShowsRetryWhichStartsAgain() {
        allowInstalls()
        signedIn("ana")
        waitFor("Update now")
        // The server stops only after the offer is on screen, so the version check has already
        // succeeded and the download is what fails.
        server.stop()
        tap("Update now")
        waitFor("Download interrupted")
        // reseed {} changes nothing in the release, and Retry must then download from the start
        // and reach the installer.
        reseed {}
        tap("Retry")
        waitFor("Opening installer")
    }

    @Test
    fun mandatoryUpdateHasNoLater() {
        reseed { it.getJSONObject("release").put("mandatory", true) }
        signedIn("ana")
        waitFor("Update 1.0.4")
        assertTrue(!shown("Later"))
    }

    @Test
    fun bannerShowsBytesAndPercentage() {
        start().onActivity {
            val version = AppVersion(JSONObject("""{"code": 9, "latestVersion": "1.0.4"}"""))
            // Sizes divide by 1024 × 1024, so 3 and 12 MiB read "3.0 MB of 12.0 MB", and 3 / 12
            // gives 25%; the three empty lambdas fill the banner's callback parameters.
            it.setContent { UpdateBanner(version, UpdatePhase.Downloading, 3L * 1024 * 1024, 12L * 1024 * 1024, {}, {}, {}) }
        }
        waitFor("Downloading 1.0.4")
        find("3.0 MB of 12.0 MB")
        waitFor("25%")
    }
}

package com.dalrelin.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (mvn test -Dtest=StartApp): the server stand-in, and MainActivity
 * pointed at it, as a user starts the app here. Prints the first screen's texts and saves it as
 * target/start.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = start(System.getProperty("email"), System.getProperty("password", ""))
        waitFor(if (System.getProperty("email") == null) "Welcome back" else "Catalogue")
        // The splash fades out about 2 s after the start.
        compose.mainClock.advanceTimeBy(2_500)
        compose.waitForIdle()
        println("Dalrelin against the stand-in at $base shows:")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }.forEach { println("  ${it.text}") }
        val png = File("target/start.png")
        app.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${png.absolutePath}")
    }
}

/*
 * Launches the main screen against a fresh stub server with native graphics, writes the window's
 * pixels to target/screen.png and prints every text the Compose views expose.
 */
package club.dalvevan.biblioteka_pl

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the screen goes to target/screen.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMain {

    @Test
    fun start() {
        val stub = startStub()
        val activity = launchMain()
        // Three seconds of looper time lets the first loads and layouts settle before the capture.
        idle(3000)
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // PixelCopy fills the bitmap asynchronously and reports on the main looper. Two rounds of
        // real waiting plus idling give the copy time to land before the file is written.
        repeat(2) {
            PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
            Thread.sleep(1000)
            idle()
        }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png\nTexts: " + screen.composeTexts())
        // This class does not extend StubTest, so it stops its server itself.
        stub.stop()
    }
}

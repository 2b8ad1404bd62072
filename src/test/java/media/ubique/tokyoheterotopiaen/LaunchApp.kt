package media.ubique.tokyoheterotopiaen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as its host does: the launcher activity from the launcher intent. It lets the
 * main looper run past the map screen's delayed setup, prints what the screen shows and what it
 * asked the system to start, and saves a picture of the window to target/screen.png.
 * Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Throws at once when the manifest declares no launcher activity for the package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Must come before the reads below, which expect the map screen's delayed setup to have
        // run.
        idle(2000)

        println("Screen: ${activity.javaClass.simpleName}")
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            println("Action bar: showing=${it.isShowing} title=\"${it.title}\"")
        }
        println("Texts:")
        texts(activity.window.decorView).forEach { println("  $it") }
        val map = (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.map)
        // Each marker is a child view of the map area; 0 when there is no map fragment or it has
        // no view.
        println("Markers: ${(map?.view as? ViewGroup)?.childCount ?: 0}")
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            println("Dialog: ${texts(it.window!!.decorView).joinToString(" | ")}")
        }
        val shadowApp = shadowOf(app)
        println("Activities asked for:")
        startedActivities().forEach { println("  ${it.component?.className ?: it}") }
        println("Services asked for:")
        // nextStartedService takes each start off the queue, and the sequence stops at the first
        // null.
        generateSequence { shadowApp.nextStartedService }.forEach { println("  ${it.component?.className}") }

        val root = activity.window.decorView
        // createBitmap throws when the window has not been laid out, since width and height must
        // be above 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the file throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/screen.png (${root.width}x${root.height})")
    }

    /**
     * A hidden view hides its whole subtree; texts come depth-first in child order, with blank
     * ones dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

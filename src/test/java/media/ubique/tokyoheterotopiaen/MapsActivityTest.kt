package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.os.Looper

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherStartsTheMapScreenWithItsServices() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MapsActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(MapsActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertEquals(listOf(MyLocationService::class.java.name, PlayerService::class.java.name), services)
    }
}

package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.os.Looper

import java.time.Duration

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run, and the clock go the given time on, as on a device. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The activities that the app asked the system to start since the last call, oldest first. */
fun startedActivities(): List<Intent> =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().asReversed()

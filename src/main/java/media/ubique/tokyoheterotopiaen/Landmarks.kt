/*
 * Loads the landmark list from a raw JSON resource into a process-wide singleton and adds drawable
 * resource ids resolved from the file names each entry carries. init must run first because it
 * stores the Context that loadLandmarks and resetLandmarks read through a lateinit field; calling
 * either before init throws. loadLandmarks reads the whole resource into a string, parses it and
 * replaces the landmarks array, and init then walks that array adding the resolved ids. The object
 * also holds audio playback flags and the current user as plain mutable fields.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Context
import com.google.firebase.auth.FirebaseUser
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter
import java.io.Writer
import org.json.JSONArray
import org.json.JSONObject

object Landmarks
{
    // Empty until init runs; afterwards each entry also holds iconResource, imageResource and
    // access.mapResource ids.
    var landmarks: JSONArray = JSONArray()
    var gAlreadyPlaying = false
    var currentUser: FirebaseUser? = null

    // The currently playing audio track.
    var mAudioTrackPlaying = ""
    // Are we playing audio?
    var mIsPlaying = false
    // Length of currently playing track
    var mAudioDuration = 0
    // Current playback position
    var mAudioCurrPosition = 0

    var mAudioPlayerActive = false
    // Set only by init; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var mycontext: Context
    // Reads the resource in 1024-character chunks into a StringWriter until read returns -1, then
    // parses the text; the landmarks array is replaced only after a full successful parse.
    private fun loadLandmarks()
    {

        val inputStream = mycontext.getResources().openRawResource(R.raw.landmarks)
        val writer: Writer = StringWriter()
        val buffer = CharArray(1024)
        try
        {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var n: Int = reader.read(buffer)
            while (n != -1)
            {
                writer.write(buffer, 0, n)
                n = reader.read(buffer)
            }
        }
        catch (e: Exception)
        {
            // Any failure while reading surfaces as HeterotopiaException, and the finally block
            // still closes the stream.
            throw HeterotopiaException("Unable to load landmarks.")
        }finally
        {
            inputStream.close()
        }

        val jsonString = writer.toString()

        // Parsing runs outside the try, so malformed JSON or a missing "landmarks" key throws
        // JSONException rather than HeterotopiaException.
        val root = JSONObject(jsonString)
        landmarks = root.getJSONArray("landmarks")
    }

    fun resetLandmarks() {
        // Reloads the landmarks as init does, so the resource ids that init adds are kept.
        init(mycontext)
        val settings = mycontext.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)
        // Clearing removes every stored key, so FirstTime is written afterwards and ends up as the
        // only key left, set to false.
        settings.edit().clear().apply()
        settings.edit().putBoolean("FirstTime", false).apply()
    }

    fun init(context: Context)
    {
        mycontext = context;
        loadLandmarks()

        // convert drawable names to resource ids for image views, and nav images
        for (i in 0 until landmarks.length()) {
            // Adds resolved ids as "iconResource" and "imageResource" beside the "icon" and
            // "image" names.
            landmarks.getJSONObject(i).put("iconResource",
                imageToResource(
                    landmarks.getJSONObject(
                        i
                    ).getString("icon")
                )
            )
            // getString throws JSONException if an entry lacks an "icon" or "image" field, which
            // aborts the loop with earlier entries already updated.
            landmarks.getJSONObject(i).put("imageResource",
                imageToResource(
                    landmarks.getJSONObject(
                        i
                    ).getString("image")
                )
            )
            // Each entry must have an "access" object with a "map_image" string, or getJSONObject
            // or getString throws.
            landmarks.getJSONObject(i).getJSONObject("access").put(
                "mapResource",
                imageToDrawable(landmarks.getJSONObject(i).getJSONObject("access").getString("map_image"))
            )
        }
    }

    // Names not listed fall to map1; for example "map14.png" and "map1.png" both resolve to
    // R.drawable.map1.
    private fun imageToDrawable(image: String): Int {
        return when (image) {
            "map10.png" -> R.drawable.map10
            "map11.png" -> R.drawable.map11
            "map12.png" -> R.drawable.map12
            "map13.png" -> R.drawable.map13
            "map16.png" -> R.drawable.map16
            "map17.png" -> R.drawable.map17
            "map18.png" -> R.drawable.map18
            "map19.png" -> R.drawable.map19
            "map20.png" -> R.drawable.map20
            "map2.png" -> R.drawable.map2
            "map3.png" -> R.drawable.map3
            "map4.png" -> R.drawable.map4
            "map5.png" -> R.drawable.map5
            "map6.png" -> R.drawable.map6
            "map7.png" -> R.drawable.map7
            "map8.png" -> R.drawable.map8
            "map9.png" -> R.drawable.map9
            else -> R.drawable.map1
        }
    }


    // Unlisted names, such as "pict21.png" or "image15.png", resolve to the ic_baseline_error
    // drawable instead of failing.
    fun imageToResource(image: String): Int {
        return when (image) {
            "image1.png" -> R.drawable.image1
            "image2.png" -> R.drawable.image2
            "image3.png" -> R.drawable.image3
            "image4.png" -> R.drawable.image4
            "image5.png" -> R.drawable.image5
            "image6.png" -> R.drawable.image6
            "image7.png" -> R.drawable.image7
            "image8.png" -> R.drawable.image8
            "image9.png" -> R.drawable.image9
            "pict1.png" -> R.drawable.pict1
            "pict2.png" -> R.drawable.pict2
            "pict3.png" -> R.drawable.pict3
            "pict4.png" -> R.drawable.pict4
            "pict5.png" -> R.drawable.pict5
            "pict6.png" -> R.drawable.pict6
            "pict7.png" -> R.drawable.pict7
            "pict8.png" -> R.drawable.pict8
            "pict9.png" -> R.drawable.pict9
            "pict10.png" -> R.drawable.pict10
            "pict11.png" -> R.drawable.pict11
            "pict12.png" -> R.drawable.pict12
            "pict13.png" -> R.drawable.pict13
            "pict14.png" -> R.drawable.pict14
            "pict15.png" -> R.drawable.pict15
            "pict16.png" -> R.drawable.pict16
            "pict17.png" -> R.drawable.pict17
            "pict18.png" -> R.drawable.pict18
            "pict19.png" -> R.drawable.pict19
            "pict20.png" -> R.drawable.pict20
            "image10.png" -> R.drawable.image10
            "image11.png" -> R.drawable.image11
            "image12.png" -> R.drawable.image12
            "image13.png" -> R.drawable.image13
            "image14.png" -> R.drawable.image14
            "image20.png" -> R.drawable.image20
            else -> R.drawable.ic_baseline_error
        }
    }

}

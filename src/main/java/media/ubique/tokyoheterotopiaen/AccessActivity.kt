/*
 * Shows the access details for one landmark, all read from the launching intent's extras: map
 * drawable, address, route text, memo, title, coordinates and an id. The route row and the route
 * button both turn the coordinates into a Google Maps search URL. The guide button simply
 * finishes, and the bottom navigation brings the list or map screen forward. The share menu action
 * uses the id to find the landmark again in Landmarks.landmarks. It then decodes the matching
 * bundled map bitmap, stores it through MediaStore and sends it with an ACTION_SEND intent.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.ByteArrayOutputStream

import org.json.JSONArray
import org.json.JSONObject

class AccessActivity : AppCompatActivity() {

    private lateinit var seekbar: SeekBar
    private lateinit var audioplayer: LinearLayout
    private lateinit var playButton: ImageView
    /**
     * Landmark id from the "id" extra, or 0 when it is absent. The share action compares it with
     * each landmark's "id" field, so 0 matches nothing unless a landmark really uses id 0.
     */
    var id: Int = 0
    /**
     * Drawable resource id passed in directly by the caller. The share action does not use it and
     * instead resolves its own bitmap from the map_image name in the JSON.
     */
    var mapImage: Int = 0

    private val mHandlerSeekBar = Handler()
    private var mCurrentPlayerPosition = 0
    private val LOGTAG = "media.ubique.tokyoheterotopiaen"
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_access)
        audioplayer = findViewById(R.id.audioplayer)!!
        audioplayer.visibility = View.INVISIBLE
        seekbar = findViewById(R.id.audioplayer_seekbar)!!
        playButton = findViewById(R.id.audioplayer_buttonPlay)!!
        id = intent.getIntExtra("id", 0)

        mapImage = intent.getIntExtra("map_image", 0)
        findViewById<ImageView>(R.id.accessMap).setImageResource(mapImage)
        findViewById<TextView>(R.id.access_textAddress).text =
            intent.getStringExtra("address")
        findViewById<TextView>(R.id.access_textAccess).text =
            intent.getStringExtra("access")
        findViewById<TextView>(R.id.access_textMemo).text = intent.getStringExtra("memo")
        // Both the route row and the route button open the same maps search.
        findViewById<LinearLayout>(R.id.access_route).setOnClickListener { openGmaps() }
        findViewById<Button>(R.id.buttonRoute).setOnClickListener { openGmaps() }

        findViewById<TextView>(R.id.spotName).text =
            intent.getStringExtra("title")
        // Finishing removes this activity from the back stack, so the screen that launched it
        // shows again.
        findViewById<Button>(R.id.buttonGuide).setOnClickListener {
            finish()
        }
        bottomNavigationInit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.topbar_guide, menu)
        return true
    }

    private fun bottomNavigationInit() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigationView_access)
        bottomNavigationView.selectedItemId = R.id.navigation_list
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_list -> {
                    val intent = Intent(applicationContext, ListActivity::class.java)
                    // REORDER_TO_FRONT brings an existing ListActivity forward instead of stacking
                    // a second copy, and this activity stays below it.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
                R.id.navigation_map -> {
                    val intent = Intent(applicationContext, MapsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
            }

            // Returning false tells the view not to show the tapped item as selected. The
            // highlight set to the list tab on entry therefore never moves.
            false
        }
    }


    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun openGmaps() {
        // These lines read the activity's launch intent, because the local named intent below only
        // shadows it from its declaration on. Missing extras default to 0.0, giving the query
        // 0.0%2C0.0.
        var lat: String = intent.getDoubleExtra("lat", 0.0).toString()
        var long: String = intent.getDoubleExtra("long", 0.0).toString()

        // %2C is the URL-encoded comma, so lat 35.68 and long 139.76 give query=35.68%2C139.76,
        // which Maps treats as a coordinate search.
        var urlString: String =
            "https://www.google.com/maps/search/?api=1&query=" + lat + "%2C" + long
        val intent = Intent(Intent.ACTION_VIEW, (Uri.parse(urlString)))
        startActivity(intent)
    }


    /**
     * Returns true for every item, so even items this when does not match are reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_guide_share -> {
                // pick the map drawable matching this landmark's map image name
                val landMarks: JSONArray = Landmarks.landmarks
                // Linear scan over all landmarks with no break, so every landmark carrying this id
                // is shared in turn.
                for (index in 0 until landMarks.length()) {
                    val landmark: JSONObject = landMarks.getJSONObject(index)
                    if (id == landmark.getInt("id")) {
                        val access = landmark.getJSONObject("access")
                        // getJSONObject and getString throw JSONException if the matched landmark
                        // lacks access or map_image.
                        val mapImageAssetName = access.getString("map_image")
                        // Any name without a case here yields null, and that landmark is then not
                        // shared.
                        var bitmap: Bitmap? = when (mapImageAssetName) {
                            "map1.png" -> BitmapFactory.decodeResource(resources, R.drawable.map1)
                            "map2.png" -> BitmapFactory.decodeResource(resources, R.drawable.map2)
                            "map3.png" -> BitmapFactory.decodeResource(resources, R.drawable.map3)
                            "map4.png" -> BitmapFactory.decodeResource(resources, R.drawable.map4)
                            "map5.png" -> BitmapFactory.decodeResource(resources, R.drawable.map5)
                            "map6.png" -> BitmapFactory.decodeResource(resources, R.drawable.map6)
                            "map7.png" -> BitmapFactory.decodeResource(resources, R.drawable.map7)
                            "map8.png" -> BitmapFactory.decodeResource(resources, R.drawable.map8)
                            "map9.png" -> BitmapFactory.decodeResource(resources, R.drawable.map9)
                            "map10.png" -> BitmapFactory.decodeResource(resources, R.drawable.map10)
                            "map11.png" -> BitmapFactory.decodeResource(resources, R.drawable.map11)
                            "map12.png" -> BitmapFactory.decodeResource(resources, R.drawable.map12)
                            "map13.png" -> BitmapFactory.decodeResource(resources, R.drawable.map13)
                            "map16.png" -> BitmapFactory.decodeResource(resources, R.drawable.map16)
                            "map17.png" -> BitmapFactory.decodeResource(resources, R.drawable.map17)
                            "map18.png" -> BitmapFactory.decodeResource(resources, R.drawable.map18)
                            "map19.png" -> BitmapFactory.decodeResource(resources, R.drawable.map19)
                            "map20.png" -> BitmapFactory.decodeResource(resources, R.drawable.map20)
                            else -> null
                        }

                        val out = ByteArrayOutputStream()
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            // Writes the bitmap into the device image collection under the title
                            // Tokyo Heterotopia, so each share adds another entry. The returned
                            // string is that entry's content URI.
                            val path = MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bitmap,
                                "Tokyo Heterotopia",
                                null
                            )
                            // A store that refuses the image returns no path, and nothing is shared.
                            val uri = Uri.parse(path ?: return true)
                            val intent = Intent()
                            intent.type = "image/*"

                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            intent.action = Intent.ACTION_SEND
                            // NEW_TASK is required because the send is started from the
                            // application context rather than from this activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            applicationContext.startActivity(intent)
                        }
                    }
                }
            }
        }

        return true;
    }
}

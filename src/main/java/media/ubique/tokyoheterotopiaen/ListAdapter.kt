/*
 * Shows each spot in a list as one row built from a map of strings with the keys spot_name,
 * story_title, icon and id. getView fills a new or recycled row from the map at that position. It
 * picks the icon drawable with imageToResource. It also reads a played flag from the app's shared
 * preferences, using the spot id as the key. Tapping the info box or the icon opens GuideActivity
 * with the spot id as the "id" extra.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.startActivity

/**
 * Each map in dataList is one row, and getCount and getView both index into this list by position.
 */
class ListAdapter(private val context: Context, private var dataList: ArrayList<HashMap<String, String>>) :
    BaseAdapter() {

    var list = dataList
    private var tempdataList = ArrayList(list)

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Returns the position itself rather than the row's map, so callers get the index back.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A recycled view's sound icon is set or cleared by the spot's flag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val map: HashMap<String, String> = dataList[position]
        var view = convertView
        // A row is only inflated when nothing is recycled, so every field below must be reset on
        // each call or the previous spot's values would stay visible.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
        }

        val spotName = view!!.findViewById<TextView>(R.id.textSpotName)
        spotName.text = map["spot_name"]

        val storyTitle = view.findViewById<TextView>(R.id.textTitle)
        storyTitle.text = map["story_title"]

        val spotIcon = view.findViewById<ImageView>(R.id.spotIcon)
        // A missing "icon" key becomes the string "null" through toString(), which matches no case
        // and shows the error drawable.
        spotIcon.setImageResource(imageToResource(map["icon"].toString()))

        // Spots whose audio has already been played are marked with a sound icon
        val sharedPref =
            context.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)
        // The key is the spot id. A missing id or a missing flag both read as false, so no sound
        // icon is shown.
        val activated = sharedPref.getBoolean(map["id"], false)
        val imageSound = view.findViewById<ImageView>(R.id.imageSound)
        // Both branches are needed: without the clearing branch, a recycled row could keep the
        // sound icon of a spot that was played earlier.
        if (activated) {
            imageSound.setImageResource(R.drawable.ic_baseline_volume_up_24)
        } else {
            imageSound.setImageDrawable(null)
        }

        // setOnClickListener replaces the recycled row's old listener, so each tap opens the spot
        // now bound to this row; a missing id puts a null "id" extra.
        view.findViewById<LinearLayout>(R.id.infoBox).setOnClickListener {
            val intent = Intent(context, GuideActivity::class.java)
            intent.putExtra("id", map["id"])
            startActivity(context, intent, null)
        }

        spotIcon.setOnClickListener {
            val intent = Intent(context, GuideActivity::class.java)
            intent.putExtra("id", map["id"])
            startActivity(context, intent, null)
        }

        return view
    }

    /**
     * Only exact, case-sensitive file names match: "pict7.png" gives pict7, while "pict21.png" or
     * "Pict7.png" fall to the error icon.
     */
    fun imageToResource(image: String): Int {
        when (image) {
            "pict1.png" -> return R.drawable.pict1
            "pict2.png" -> return R.drawable.pict2
            "pict3.png" -> return R.drawable.pict3
            "pict4.png" -> return R.drawable.pict4
            "pict5.png" -> return R.drawable.pict5
            "pict6.png" -> return R.drawable.pict6
            "pict7.png" -> return R.drawable.pict7
            "pict8.png" -> return R.drawable.pict8
            "pict9.png" -> return R.drawable.pict9
            "pict10.png" -> return R.drawable.pict10
            "pict11.png" -> return R.drawable.pict11
            "pict12.png" -> return R.drawable.pict12
            "pict13.png" -> return R.drawable.pict13
            "pict14.png" -> return R.drawable.pict14
            "pict15.png" -> return R.drawable.pict15
            "pict16.png" -> return R.drawable.pict16
            "pict17.png" -> return R.drawable.pict17
            "pict18.png" -> return R.drawable.pict18
            "pict19.png" -> return R.drawable.pict19
            "pict20.png" -> return R.drawable.pict20

            else -> return R.drawable.ic_baseline_error
        }
    }

}

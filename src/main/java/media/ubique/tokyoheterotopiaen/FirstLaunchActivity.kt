package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import media.ubique.tokyoheterotopiaen.databinding.ActivityFirstLaunchBinding
import media.ubique.tokyoheterotopiaen.launchwizard.SecondFragment
import media.ubique.tokyoheterotopiaen.launchwizard.SeventhFragment
import media.ubique.tokyoheterotopiaen.launchwizard.SixthFragment
import media.ubique.tokyoheterotopiaen.launchwizard.StartActivity
import media.ubique.tokyoheterotopiaen.launchwizard.ThirdFragment

/**
 * Help wizard shown on the first launch: its pager pages through the wizard's fragments, and each
 * page's start button leads to the start screen.
 */
class FirstLaunchActivity : AppCompatActivity() {

    /**
     * Page order in the pager. The list holds constructors, so each getItem call builds a new
     * fragment. The wizard test expects this same order.
     */
    private val pages = listOf(::SecondFragment, ::ThirdFragment, ::SixthFragment, ::SeventhFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFirstLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewpager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            // FragmentPagerAdapter calls getItem only for a position with no fragment tagged
            // "android:switcher:<pager id>:<position>", which is the tag the test looks up.
            override fun getItem(position: Int): Fragment = pages[position]()
        }
    }
}

/**
 * Opens the start screen and closes the wizard.
 */
fun Fragment.startFromWizard() {
    startActivity(Intent(requireContext(), StartActivity::class.java))
    // Finishing after the start means Back from the start screen does not return to the wizard.
    requireActivity().finish()
}

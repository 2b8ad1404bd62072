/*
 * Inflates its layout through view binding and wires the start button to startFromWizard; the
 * binding is kept only as a local during view creation.
 */
package media.ubique.tokyoheterotopiaen.launchwizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import media.ubique.tokyoheterotopiaen.databinding.FragmentThirdBinding
import media.ubique.tokyoheterotopiaen.startFromWizard

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ThirdFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentThirdBinding.inflate(inflater, container, false)
        binding.buttonHowtoStart.setOnClickListener { startFromWizard() }
        return binding.root
    }
}

/*
 * The pager's third wizard page: inflates its layout through view binding and makes its start
 * button call startFromWizard, which opens StartActivity and finishes the wizard activity.
 */
package media.ubique.tokyoheterotopiaen.launchwizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import media.ubique.tokyoheterotopiaen.databinding.FragmentSixthBinding
import media.ubique.tokyoheterotopiaen.startFromWizard

class SixthFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // False leaves attaching the view to the pager.
        val binding = FragmentSixthBinding.inflate(inflater, container, false)
        binding.buttonHowtoStart.setOnClickListener { startFromWizard() }
        return binding.root
    }
}

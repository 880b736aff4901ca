/*
 * Hosts InternalLinkLayout: onCreateView inflates it and keeps a reference, then onViewCreated
 * wires the back listener and loads the "url" argument. On a back request, it first asks the page
 * to run its own back function, then performs the activity's back press.
 */
package co.garriren.city.presentation.interal_link.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import navigation.BackListener as InternalLinkListener

class InternalLinkFragment : CityBaseFragment() {

    private var layout: InternalLinkLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListener()
        // onCreateView has already set layout by this point. If there are no arguments, the
        // listener is still wired but no page loads.
        applyArguments(arguments)
    }

    private fun setupListener() {
        layout?.setListener(
            object : InternalLinkListener {
                override fun onBack() {
                    closeFragment()
                }
            },
        )
    }

    private fun applyArguments(args: Bundle?) {
        if (args == null) return
        layout?.let {
            // When the "url" key is missing, setUrl receives an empty string.
            val url = args.getString("url", "")
            it.setUrl(url)
        }
    }

    private fun closeFragment() {
        layout?.triggerWebBackPressed()
        requireActivity().onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.internal_link, container, false).also {
            // The cast throws unless the root of internal_link is an InternalLinkLayout.
            layout = it as InternalLinkLayout
        }
    }
}

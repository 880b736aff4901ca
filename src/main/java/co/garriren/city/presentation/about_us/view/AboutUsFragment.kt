/*
 * Hosts the About page by inflating an AboutUsLayout and registering itself as that layout's
 * BackListener. A tap on the layout's back card calls onBack, which hands the event to the
 * activity's back handling.
 */
package co.garriren.city.presentation.about_us.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import navigation.BackListener

class AboutUsFragment : CityBaseFragment(), BackListener {
    private lateinit var aboutUsLayout: AboutUsLayout

    override fun onBack() {
        requireActivity().onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        aboutUsLayout = inflater.inflate(R.layout.about_us, container, false) as AboutUsLayout
        return aboutUsLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached here, after onCreateView has assigned aboutUsLayout.
        aboutUsLayout.setListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

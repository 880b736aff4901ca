/*
 * Shows the rewards screen by inflating a RewardsLayout as its root, wiring that layout's tabs to
 * this fragment's child fragment manager and lifecycle, and passing itself as the Refreshable so a
 * toolbar back click goes back through the activity.
 */
package co.garriren.city.presentation.reward.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import app.events4.Refreshable

class RewardsFragment : CityBaseFragment(), Refreshable {
    private lateinit var rewardsLayout: RewardsLayout

    override fun refresh() {
        requireActivity().onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_rewards, container, false)
        // The cast needs the root of fragment_rewards to be a RewardsLayout; any other root type
        // throws ClassCastException.
        rewardsLayout = view as RewardsLayout
        return rewardsLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rewardsLayout.setupTabs(childFragmentManager, lifecycle)
        rewardsLayout.setListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Hosts the name-entry step. It reads the step numbers from its arguments in onCreate and inflates
 * a NameLayout as its root view. It then wires the layout's listener: an entered name is posted on
 * the default EventBus wrapped in a NameHolder, and the layout's done signal goes back through the
 * activity.
 */
package co.garriren.city.presentation.login.view.change_name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import app.model2.NameHolder
import app.listeners.MessageListener
import org.greenrobot.eventbus.EventBus

class NameFragment : CityBaseFragment() {
    private lateinit var nameLayout: NameLayout

    /**
     * These hold the step position and step count for the progress text. Each is null when the
     * fragment has no arguments bundle and -1 when its key is absent.
     */
    private var stage: Int? = -1
    private var stages: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.city_name_layout, container, false)
        // The layout file's root must be a NameLayout, or this cast throws ClassCastException.
        nameLayout = view as NameLayout
        return nameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindLayoutListener()
        showStage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindLayoutListener() {
        nameLayout.setListener(object : MessageListener {
            override fun onMessage(message: String) {
                EventBus.getDefault().post(message?.let { NameHolder(it) })
            }

            override fun onDone() {
                navigateBack()
            }
        })
    }

    private fun showStage() {
        // Nothing is shown if either value is null, which happens only when no arguments bundle
        // was supplied.
        nameLayout.showStep(stage ?: return, stages ?: return)
    }

    private fun readArguments() {
        stage = arguments?.getInt("Stage", -1)
        stages = arguments?.getInt("Stages", -1)
    }

    private fun navigateBack() {
        requireActivity().onBackPressed()
    }
}

/*
 * Turns toolbar back clicks into a refresh call on the given Refreshable, doing nothing when it is
 * null.
 */
package co.garriren.city.presentation.reward.view

import co.garriren.uicore.pallex.toolbar.Toolbar
import app.events4.Refreshable

class ToolbarListener(private val refreshable: Refreshable?) : Toolbar.OnBackClickListener {

    override fun onBackClick() {
        refreshable?.refresh()
    }

}

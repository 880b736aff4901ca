package app.di.requirement

import android.content.Context

/**
 * Title bar of the requirement form; back reports to the form's listener
 */
class RequirementTitleBar(context: Context) : TitleBarView(context) {
    /**
     * Back reports onRouteUpdate. It does nothing until a RequirementView has set the listener.
     */
    override fun onBack() {
        RequirementView.listener?.onRouteUpdate()
    }
}

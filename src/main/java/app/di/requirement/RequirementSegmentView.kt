package app.di.requirement

import android.content.Context

/**
 * Segment card of the requirement form
 */
class RequirementSegmentView(context: Context) : SegmentView(context) {
    /**
     * A map request from a location field reports onRouteStart on the shared listener.
     */
    override fun onSegmentChanged(fieldId: Int) {
        RequirementView.listener?.onRouteStart(fieldId)
    }
}

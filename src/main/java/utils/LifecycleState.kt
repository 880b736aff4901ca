package utils

import androidx.lifecycle.Lifecycle

/** The last lifecycle state the transportation module's root screen stored; null when cleared. */
private var lifecycleState: Lifecycle.State? = null

fun getLifecycleState(): Lifecycle.State? = lifecycleState

fun setLifecycleState(state: Lifecycle.State?) {
    lifecycleState = state
}

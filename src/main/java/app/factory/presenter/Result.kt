/*
 * Bundles a cancel outcome for observers: optional message, mapped trip task, optional request and
 * an error flag.
 */
package app.factory.presenter

import app.request.NewRequestModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

data class Result(val message: String?,
                  val task: TaskTripModel?,
                  val request: NewRequestModel?,
                  val error: Boolean)

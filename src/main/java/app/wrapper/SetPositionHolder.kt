/*
 * Wraps one non-null SetPosition, exposed under the property name task.
 */
package app.wrapper

import co.garriren.city.transportation.domain.model.SetPosition

class SetPositionHolder(val task: SetPosition)

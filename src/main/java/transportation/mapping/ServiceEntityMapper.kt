/*
 * Maps a ServiceEntity to a domain Service, copying its five fields by position.
 */
package transportation.mapping

import co.garriren.city.transportation.data.entity.services.ServiceEntity
import co.garriren.city.transportation.domain.model.Service

fun ServiceEntity.toService() = Service(id, title, icon, activeTask, pin)

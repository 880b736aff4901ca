/*
 * Wraps a FilterEntity's key and items into a domain Filter, passing items through unmapped.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.FilterEntity
import co.garriren.city.wallet.domain.model.Filter

fun FilterEntity.toFilter() = Filter(key, items)

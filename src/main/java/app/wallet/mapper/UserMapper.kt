/*
 * Maps UserEntity to User positionally in the order avatar, name, type, mobile, id.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.UserEntity
import co.garriren.city.wallet.domain.model.User

fun UserEntity.toUser() = User(avatar, name, type, mobile, id)

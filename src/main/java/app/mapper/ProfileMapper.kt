/*
 * Copies a profile table entry's id, name, score, avatar, balance and currency into a
 * ProfileTableModel, in that positional order.
 */
package app.mapper

import co.garriren.city.transportation.domain.model.ProfileTable
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel

fun ProfileTable.toProfileTableModel(): ProfileTableModel{
    return ProfileTableModel(
        this.id,
        this.name,
        this.score,
        this.avatar,
        this.balance,
        this.currency)
}

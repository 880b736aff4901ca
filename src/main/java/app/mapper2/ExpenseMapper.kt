/*
 * Converts expense entities to domain models. Each setting goes through toSettingColor, so color
 * styling is mapped the same way here and in DataMapper.toOffer.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.SettingColorEntity
import co.garriren.city.transportation.data.entity.task.ExpenseEntity
import co.garriren.city.transportation.domain.model.Expense
import co.garriren.city.transportation.domain.model.SettingColor

object ExpenseMapper {
    fun toExpense(entity: ExpenseEntity): Expense = Expense(
        tip = entity.tip,
        amount = entity.amount,
        type = entity.type,
        description = entity.description,
        settingColor = entity.setting?.let { toSettingColor(it) }
    )

    /**
     * The callers in this package guard with ?.let, so settingColor stays null when setting is
     * absent.
     */
    fun toSettingColor(entity: SettingColorEntity): SettingColor = SettingColor(
        color = entity.color,
        backgroundColor = entity.backgroundColor,
        bold = entity.bold,
    )
}

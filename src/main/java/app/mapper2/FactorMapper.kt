/*
 * Converts trip detail factor entities into domain models. toFactor is the entry point: it maps
 * discount through DataMapper.toOffer, expense through toExpenses and commission through
 * toCommission, and toExpenses sends both amount and tip through toPayment. Any null part stays
 * null.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.tripdetail.CommissionEntity
import co.garriren.city.transportation.data.entity.tripdetail.Expense
import co.garriren.city.transportation.data.entity.tripdetail.FactorEntity
import co.garriren.city.transportation.data.entity.tripdetail.PaymentEntity
import co.garriren.city.transportation.domain.model.Commission
import co.garriren.city.transportation.domain.model.Expenses
import co.garriren.city.transportation.domain.model.Factor
import co.garriren.city.transportation.domain.model.Payment

object FactorMapper {
    fun toPayment(entity: PaymentEntity): Payment = Payment(
        cash = entity.cash,
        credit = entity.credit
    )

    fun toCommission(entity: CommissionEntity): Commission = Commission(
        shouldPay = entity.shouldPay,
        debt = entity.debt
    )
    /**
     * The parameter is the trip detail Expense entity, not the domain Expenses or the task
     * ExpenseEntity handled by ExpenseMapper.
     */
    fun toExpenses(expense: Expense): Expenses = Expenses(
        amount = expense.amount?.let { toPayment(it) },
        tip = expense.tip?.let { toPayment(it) }
    )

    fun toFactor(entity: FactorEntity): Factor = Factor(
        discountCode = entity.discountCode,
        discount = entity.discount?.let { DataMapper.toOffer(it) },
        expense = entity.expense?.let { toExpenses(it) },
        commission = entity.commission?.let { toCommission(it) }
    )
}

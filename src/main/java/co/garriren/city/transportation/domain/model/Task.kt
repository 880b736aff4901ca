/*
 * Groups a task id with its expenses and currency; every property is nullable and reassignable.
 */
package co.garriren.city.transportation.domain.model

data class Task(var id: Int?, var expense: List<Expense>?, var currency: String?)

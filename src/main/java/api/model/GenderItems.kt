/*
 * Wraps a nullable list of Gender options under the name items.
 */
package api.model

data class GenderItems(val items: List<Gender>?)

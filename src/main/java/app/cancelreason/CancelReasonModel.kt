/*
 * Holds a cancel reason's id and title, either of which may be null.
 */
package app.cancelreason

data class CancelReasonModel(
    val id: Int?,
    val title: String?
)

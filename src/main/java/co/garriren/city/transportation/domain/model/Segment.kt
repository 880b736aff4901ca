/*
 * Groups a nullable id, title and description with a nullable Field list.
 */
package co.garriren.city.transportation.domain.model

data class Segment(
         var id: Int?,
         var title: String?,
         var description: String?,
         var fields: List<Field>?
)

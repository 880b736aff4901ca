/*
 * Creates a trip request. Callers gather every field through NewRequestParams.create, and execute
 * forwards all fourteen values to the repository's createRequest in declaration order, returning
 * the NewRequest it produces.
 */
package app.cache.provider

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.NewRequest
import repository2.TripRequestRepository

class NewRequestUseCase(private val repository: TripRequestRepository) :
    SuspendUseCase<NewRequest, NewRequestUseCase.NewRequestParams>() {

    /**
     * The arguments are positional, so reordering the fields here or in createRequest would
     * silently swap same-typed values. Examples are the two location maps, the three string lists,
     * or comment and note.
     */
    override suspend fun execute(parameters: NewRequestParams): NewRequest {
        return repository.createRequest(
            parameters.cityId,
            parameters.sourceLocation,
            parameters.destinationLocation,
            parameters.serviceTypeId,
            parameters.members,
            parameters.dateTime,
            parameters.count,
            parameters.tags,
            parameters.ids,
            parameters.extras,
            parameters.requirements,
            parameters.attributes,
            parameters.comment,
            parameters.note
        )
    }

    /**
     * Only cityId, members, count and requirements are non-null. requirements must be a map but
     * may be empty, and every other field may be null.
     */
    class NewRequestParams
    private constructor(
        val cityId: Int,
        val sourceLocation: Map<String, Double>?,
        val destinationLocation: Map<String, Double>?,
        val serviceTypeId: String?,
        val members: Int,
        val dateTime: Long?,
        val count: Int,
        val tags: List<String>?,
        val ids: List<String>?,
        val extras: List<String>?,
        val requirements: Map<String, String>,
        val attributes: Map<String, String>?,
        val comment: String?,
        val note: String?
    ) {
        companion object {
            /**
             * create only forwards its arguments to the private constructor, so nulls and
             * out-of-range numbers pass through unchecked.
             */
            fun create(
                cityId: Int,
                sourceLocation: Map<String, Double>?,
                destinationLocation: Map<String, Double>?,
                serviceTypeId: String?,
                members: Int,
                dateTime: Long?,
                count: Int,
                tags: List<String>?,
                ids: List<String>?,
                extras: List<String>?,
                requirements: Map<String, String>,
                attributes: Map<String, String>?,
                comment: String?,
                note: String?
            ): NewRequestParams {
                return NewRequestParams(
                    cityId,
                    sourceLocation,
                    destinationLocation,
                    serviceTypeId,
                    members,
                    dateTime,
                    count,
                    tags,
                    ids,
                    extras,
                    requirements,
                    attributes,
                    comment,
                    note
                )
            }
        }
    }
}

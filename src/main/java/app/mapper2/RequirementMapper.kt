/*
 * Converts a requirement entity tree into domain models, descending from requirement to segments
 * to fields to values. Each level maps its own scalar fields and hands its child list to the next
 * mapper. A requirement with two segments of three fields each therefore calls mapField six times.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.requirement.FieldEntity
import co.garriren.city.transportation.data.entity.requirement.RequirementEntity
import co.garriren.city.transportation.data.entity.requirement.SegmentEntity
import co.garriren.city.transportation.data.entity.requirement.ValueEntity
import co.garriren.city.transportation.domain.model.Field
import co.garriren.city.transportation.domain.model.Requirement
import co.garriren.city.transportation.domain.model.Segment
import co.garriren.city.transportation.domain.model.Value

fun mapValue(entity: ValueEntity): Value = Value(
    id = entity.id, title = entity.title, default = entity.default, value = entity.value
)

/**
 * A null values list stays null rather than becoming empty.
 */
fun mapField(entity: FieldEntity): Field = Field(
    id = entity.id, type = entity.type, title = entity.title, description = entity.description,
    unit = entity.unit, values = entity.values?.map { mapValue(it) }
)

fun mapSegment(entity: SegmentEntity): Segment = Segment(
    id = entity.id, title = entity.title, description = entity.description,
    fields = entity.fields?.map { mapField(it) }
)

/**
 * value and key are copied unchanged, and a null segments list stays null.
 */
fun mapRequirement(entity: RequirementEntity): Requirement = Requirement(
    id = entity.id, type = entity.type, showIn = entity.showIn, title = entity.title,
    segments = entity.segments?.map { mapSegment(it) }, value = entity.value, key = entity.key
)

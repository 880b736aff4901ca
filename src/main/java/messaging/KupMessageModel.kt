/*
 * Holds one message with every field nullable and gives it value equality. Two instances are equal
 * when all their fields match and their payload bytes match by content rather than by array
 * reference. hashCode mixes the same fields with the usual multiplier of 31 and uses
 * contentHashCode for the payload, so equal instances hash alike. toString prints the payload
 * bytes instead of the array reference.
 */
package messaging

class KupMessageModel(
    val topic: String?,
    val messageId: String?,
    val payload: ByteArray?,
    val qos: Int?,
    val duplicate: Boolean?,
    val retained: Boolean?,
    val serviceId: String?,
    val expireAt: Long?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KupMessageModel) return false

        if (topic != other.topic) return false
        if (messageId != other.messageId) return false
        if (payload != null) {
            if (other.payload == null) return false
            if (!payload.contentEquals(other.payload)) return false
        } else if (other.payload != null) return false
        if (qos != other.qos) return false
        if (duplicate != other.duplicate) return false
        if (retained != other.retained) return false
        if (serviceId != other.serviceId) return false
        if (expireAt != other.expireAt) return false

        return true
    }

    /**
     * Each null field adds 0 through Kotlin's nullable hashCode, which keeps it consistent with
     * equals, where two nulls count as equal.
     */
    override fun hashCode(): Int {
        var result = topic.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + (payload?.contentHashCode() ?: 0)
        result = 31 * result + qos.hashCode()
        result = 31 * result + duplicate.hashCode()
        result = 31 * result + retained.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + expireAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "KupMessageModel(topic=$topic, messageId=$messageId, payload=${payload?.contentToString()}, qos=$qos, isDuplicate=$duplicate, isRetained=$retained, serviceId=$serviceId, expireAt=$expireAt)"
    }
}

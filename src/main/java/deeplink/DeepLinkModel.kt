/*
 * Value type for a parsed deep link whose equality and hash both cover url, type and paramsMap.
 */
package deeplink

data class DeepLinkModel(
    val url: String,
    val type: DeepLinkType,
    val paramsMap: HashMap<String, Any>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        
        if (other !is DeepLinkModel) return false

        if (this.url != other.url) return false

        if (this.type != other.type) return false

        if (this.paramsMap != other.paramsMap) return false

        return true
    }
    
    override fun hashCode(): Int {
        var c = this.url.hashCode()

        c = c * 31 + this.type.hashCode()

        // A null paramsMap contributes 0, and since both methods use the same three fields, equal
        // models get equal hashes.
        c = c * 31 + (this.paramsMap?.hashCode() ?: 0)

        return c
    }
}

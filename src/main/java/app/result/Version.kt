package app.result

/**
 * A version made of major, minor and patch components.
 */
class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    /** The representation of this version as a single integer, which can be compared to another version easily. */
    val code = pack(major, minor, patch)

    /**
     * Codes stay below 2^24, so subtracting them cannot overflow Int.
     */
    override fun compareTo(other: Version): Int = code - other.code

    override fun equals(other: Any?): Boolean = this.code == (other as? Version)?.code

    override fun hashCode(): Int = code

    override fun toString(): String = "$major.$minor.$patch"

    /**
     * Packs three version components into an integer for easy comparison.
     */
    fun pack(major: Int, minor: Int, patch: Int): Int {
        // Each component must fit one byte, or it would spill into the next one's bits.
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Example: 1.6.10 packs to 65536 + 1536 + 10 = 67082.
        return (major shl 16) + (minor shl 8) + patch
    }

    companion object Companion {
        @JvmField val LATEST = VersionFactory.create()
    }
}

package util.random

import java.io.Serializable
import util.platform.PlatformRandomLoader

abstract class RandomBase {

    /** Returns the next random Int. */
    abstract fun nextInt(): Int

    /**
     * The companion is itself a RandomBase, forwarding every call to the loaded platform instance.
     */
    companion object : RandomBase(), Serializable {
        private val PLATFORM: RandomBase = PlatformRandomLoader.load()

        override fun nextInt(): Int = PLATFORM.nextInt()

        // Serialized as a marker that resolves back to this companion.
        private fun writeReplace(): Any = Serialized

        private object Serialized : Serializable {
            private const val serialVersionUID = 0L

            /**
             * Deserializing the marker yields the companion again, so it stays a single instance.
             */
            private fun readResolve(): Any = RandomBase
        }
    }
}

package app.remote

import injection.TokenUploader

/** The push module's object graph. */
interface ComponentGraph {
    fun getTokenListenerRegistry(): TokenListenerRegistry

    /** Hands the token use case to each uploader that registers. */
    fun interface TokenListenerRegistry {
        fun register(uploader: TokenUploader)
    }
}

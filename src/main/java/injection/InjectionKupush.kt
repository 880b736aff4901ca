/*
 * Use createAppComponent(), then context(), then build(). build rejects a missing context with an
 * IllegalArgumentException. The graph it returns has a registry that hands the one AddTokenUseCase
 * it made to every token listener passed in.
 */
package injection

import android.content.Context
import app.executor.NamedThreadExecutor
import app.remote.ComponentGraph
import app.token.AddTokenUseCase
import datasource.AddTokenDataSourceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import scheduling.RequestProvider
import token.AddTokenRepositoryImpl

/** Builds the push module's graph (written out by hand, as the generated component would be). */
object InjectionKupush {

    fun createAppComponent(): Builder = Builder()

    class Builder {
        private var context: Context? = null

        fun context(context: Context): Builder = apply { this.context = context.applicationContext ?: context }

        fun build(): ComponentGraph {
            requireNotNull(context) { "context must be set" }
            // The use case pairs the token repository with a named-thread executor and a scheduler
            // that delivers results on the Android main thread.
            val useCase = AddTokenUseCase(
                AddTokenRepositoryImpl(AddTokenDataSourceFactory()),
                NamedThreadExecutor(),
                object : RequestProvider {
                    override fun getScheduler() = AndroidSchedulers.mainThread()
                }
            )
            val registry = ComponentGraph.TokenListenerRegistry { it.addTokenUseCase = useCase }
            return object : ComponentGraph {
                override fun getTokenListenerRegistry() = registry
            }
        }
    }
}

package app.domain.usecase

import app.executor.NamedThreadExecutor
import concurrent.PostExecutionThread
import io.reactivex.Single
import org.junit.Assert.assertTrue
import org.junit.Test

/** A use case's stream runs on the thread executor it was given, not on the caller's thread. */
class UseCaseTest {

    @Test
    fun executeSubscribesOnTheThreadExecutor() {
        val useCase = object : UseCase<String, Unit>(NamedThreadExecutor(), object : PostExecutionThread {}) {
            override fun buildObservable(params: Unit): Single<String> = Single.fromCallable { Thread.currentThread().name }
        }
        val thread = useCase.execute(Unit).blockingGet()
        assertTrue(thread, thread.startsWith("android_"))
    }
}

package app.di

import android.app.Application
import android.content.Context
import app.executor.NamedThreadExecutor
import app.providers.NoOpCallback
import com.google.firebase.analytics.FirebaseAnalytics
import concurrent.PostExecutionThread
import scheduling.TaskExecutor

/**
 * The shell's app module that ContextFactory, ClientFactory, ServiceFactory and
 * FirebaseAnalyticsFactory call: the Context, the use cases' executor and result thread, analytics.
 */
class ApiClient {
    fun provideContext(application: Application): Context = application

    fun provideTaskExecutor(executor: NamedThreadExecutor): TaskExecutor = executor

    fun providePostExecutionThread(thread: NoOpCallback): PostExecutionThread = thread

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}

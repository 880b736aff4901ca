/*
 * Dagger component that injects the Application and fragments, exposes a feature-level
 * FragmentInjector and is built from a Context.
 */
package app.di4

import android.app.Application
import android.content.Context
import injection3.FragmentInjector
import dagger.android.AndroidInjector

interface AppComponent : AndroidInjector<Application>, FragmentInjector {
    val featureComponent: FragmentInjector

    interface Builder {
        fun setContext(context: Context): Builder
        fun build(): AppComponent
    }
}

/*
 * Declares an injector for the Application, built from a Context through its Builder, that also
 * exposes the wallet subcomponent.
 */
package app.di6

import android.app.Application
import android.content.Context
import dagger.android.AndroidInjector
import wallet.di.WalletComponent

interface AppComponent : AndroidInjector<Application> {

    interface Builder {
        fun application(ctx: Context): Builder

        fun build(): AppComponent
    }

    fun walletComponent(): WalletComponent

}

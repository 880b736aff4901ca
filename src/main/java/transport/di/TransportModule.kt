/*
 * Supplies the private SharedPreferences file "transportation" and wraps it in SecurePreferences.
 * The first method's result is the input of the second.
 */
package transport.di

import android.content.Context
import android.content.SharedPreferences
import prefs.SecurePreferences

class TransportModule {

    fun provideSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("transportation", Context.MODE_PRIVATE)
    }

    fun providePreferences(sharedPreferences: SharedPreferences): SecurePreferences {
        return SecurePreferences(sharedPreferences)
    }
}

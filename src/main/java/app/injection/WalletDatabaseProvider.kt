/*
 * Builds the Room database named "wallet_module"; when no migration path exists, Room drops and
 * recreates its tables, and queries may run on the main thread.
 */
package app.injection

import android.content.Context
import androidx.room.Room
import co.garriren.city.wallet.data.db.WalletModuleDatabase

class WalletDatabaseProvider {
    fun provideDatabase(context: Context): WalletModuleDatabase  {
        return Room.databaseBuilder(
            context,
            WalletModuleDatabase::class.java, "wallet_module"
            )
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }
}

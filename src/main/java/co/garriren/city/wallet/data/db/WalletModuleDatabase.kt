/*
 * Room database base class that hands out one DAO per wallet data area (API config, contacts,
 * credit accounts and their configs, currencies, settings) and can wipe all stored wallet data.
 */
package co.garriren.city.wallet.data.db

import androidx.room.RoomDatabase
import app.wallet.dao.ApiConfigDao
import app.wallet.dao.ContactsDao
import app.wallet.dao.CreditAccountConfigsDao
import app.wallet.dao.CreditAccountDao
import app.wallet.dao.CurrencyDao
import app.wallet.dao.SettingsDao

abstract class WalletModuleDatabase : RoomDatabase() {
    abstract fun apiConfigDao(): ApiConfigDao

    abstract fun contactsDao(): ContactsDao

    abstract fun creditAccountConfigsDao(): CreditAccountConfigsDao

    abstract fun creditAccountDao(): CreditAccountDao

    abstract fun currencyDao(): CurrencyDao

    abstract fun settingsDao(): SettingsDao

    /** Empties every table (logout); clearAllTables may not run on the main thread. */
    fun clearData() {
        // Returns at once and the tables are emptied later on the new thread, so data may still be
        // readable just after the call.
        Thread { clearAllTables() }.start()
    }
}

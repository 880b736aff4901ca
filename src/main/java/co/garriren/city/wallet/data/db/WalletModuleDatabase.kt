package co.garriren.city.wallet.data.db

import androidx.room.RoomDatabase
import app.wallet.dao.ApiConfigDao
import app.wallet.dao.ContactsDao
import app.wallet.dao.CreditAccountConfigsDao
import dao.CreditAccountDao
import dao.CurrencyDao
import dao.SettingsDao

/**
 * Room supplies the bodies of these abstract getters, and callers obtain each wallet DAO through
 * this class.
 */
abstract class WalletModuleDatabase : RoomDatabase() {
    abstract fun getFirstDao(): ApiConfigDao

    abstract fun getSecondDao(): ContactsDao

    abstract fun getThirdDao(): CreditAccountConfigsDao

    abstract fun getFourthDao(): CreditAccountDao

    abstract fun getFifthDao(): CurrencyDao

    abstract fun getSixthDao(): SettingsDao
}

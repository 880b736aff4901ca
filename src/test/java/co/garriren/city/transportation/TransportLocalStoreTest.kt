/*
 * Checks the module's local database through its own settings and profile stores, both built on
 * one database from TransportationDatabaseModule. Settings are written with SetSettingUseCase and
 * read back with GetSettingUseCase. Profiles go through ProfileRepositoryImpl, which saves, gets
 * and clears them. The assertions expect each store to keep a single current row, so a later save
 * replaces the earlier one.
 */
package co.garriren.city.transportation

import app.di.transport.ProfileLocalDataSource
import app.repository2.ProfileRepositoryImpl
import app.repository2.SettingRepositoryImpl
import app.settings.SettingStoreImpl
import app.transport.usecase.GetSettingUseCase
import app.transport.usecase.SetSettingUseCase
import app.di.modules.TransportationDatabaseModule
import org.robolectric.RuntimeEnvironment
import co.garriren.city.transportation.domain.model.ProfileTable
import co.garriren.city.transportation.domain.model.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** transportation.db through the module's own stores: settings and the one stored profile. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class TransportLocalStoreTest {

    @Test
    fun settingAndProfileAreKeptAndReplaced() {
        val db = TransportationDatabaseModule().provideDatabase(RuntimeEnvironment.getApplication())
        val settings = SettingRepositoryImpl(SettingStoreImpl(db))
        val get = GetSettingUseCase(settings)
        // A new database has no setting, so the read gives null.
        assertNull(get(GetSettingUseCase.Params.create()))
        SetSettingUseCase(settings)(SetSettingUseCase.Inputs.create(Setting(1, false, "", "fa")))
        // A second setting with the same id 1 replaces the first, so the read returns "en" and not
        // "fa".
        SetSettingUseCase(settings)(SetSettingUseCase.Inputs.create(Setting(1, true, "", "en")))
        assertEquals("en", get(GetSettingUseCase.Params.create())?.lang)

        val profiles = ProfileRepositoryImpl(ProfileLocalDataSource(db))
        profiles.saveProfile(ProfileTable(7, "Sara", 5, null, 12.5, "IQD"))
        profiles.saveProfile(ProfileTable(8, "Ali", 4, null, 3.0, "IQD"))
        // After profile 7 and then profile 8 are saved, only 8 comes back.
        assertEquals(8, profiles.getProfile()?.id)
        profiles.clearProfile()
        // After clearProfile, no profile is left to read.
        assertNull(profiles.getProfile())
    }
}

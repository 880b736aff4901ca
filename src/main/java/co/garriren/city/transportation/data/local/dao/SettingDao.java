package co.garriren.city.transportation.data.local.dao;

import co.garriren.city.transportation.data.entity.SettingEntity;

/** The module's settings row (TransportationDatabase.settingDao()). */
public interface SettingDao {
    /** null when nothing was saved yet. */
    SettingEntity getSetting();

    void saveSetting(SettingEntity setting);
}

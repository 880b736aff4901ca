package co.garriren.city.transportation.data.local.dao;

import co.garriren.city.transportation.data.entity.ProfileTableEntity;

/** The signed-in user's profile (TransportationDatabase.thirdDao()): at most one row. */
public interface ProfileDao {
    /** null when no profile is stored. */
    ProfileTableEntity getProfile();

    void clearProfile();

    void insertProfile(ProfileTableEntity profile);
}

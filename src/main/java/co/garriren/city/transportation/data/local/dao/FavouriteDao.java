package co.garriren.city.transportation.data.local.dao;

import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity;

import java.util.List;

/** The favourites table (TransportationDatabase.secondDao()): one row per favourite, keyed by id. */
public interface FavouriteDao {
    List<FavouriteEntity> getAll();

    void insert(FavouriteEntity favourite);

    void insertAll(List<FavouriteEntity> favourites);

    void delete(FavouriteEntity favourite);

    void deleteAll();
}

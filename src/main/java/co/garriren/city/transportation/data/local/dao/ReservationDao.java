package co.garriren.city.transportation.data.local.dao;

import co.garriren.city.transportation.data.entity.ReservationTripEntity;

/** Reserved trips (TransportationDatabase.fourthDao()), keyed by task id. */
public interface ReservationDao {
    void saveTrip(ReservationTripEntity trip);

    void deleteTripById(int taskId);
}

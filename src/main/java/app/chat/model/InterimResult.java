/*
 * Converts a data-layer interim entity into a model that keeps only its error flag; transform
 * returns null for a null entity, otherwise a new instance carrying the copied flag.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.InterimDataEntity;

public class InterimResult {
    public boolean hasError;

    public static InterimResult transform(InterimDataEntity interimDataEntity)
    {
        if (interimDataEntity == null) {
            return null;
        }
        InterimResult interimResult = new InterimResult();
        interimResult.hasError = interimDataEntity.isHasError();
        return interimResult;
    }

    public boolean isHasError() {
        return hasError;
    }
}

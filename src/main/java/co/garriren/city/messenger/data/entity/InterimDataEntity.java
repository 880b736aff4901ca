/*
 * Reply that carries only the hasError flag, which reads false when the key is absent.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

@Keep
public class InterimDataEntity {
    private boolean hasError;

    public boolean isHasError() {
        return hasError;
    }
}

/*
 * Copies the numeric code and error flag from a RegisterEntity's public fields into a result,
 * returning null for a null entity.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.RegisterEntity;

public class RegisterResult {
    public int code;
    public boolean error;

    public static RegisterResult fromEntity(RegisterEntity registerEntity) {
        if (registerEntity == null) return null;
        RegisterResult result = new RegisterResult();
        result.code = registerEntity.code;
        result.error = registerEntity.error;
        return result;
    }

}

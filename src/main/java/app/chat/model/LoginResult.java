/*
 * Copies the numeric code and error flag straight from the public fields of a login entity; a null
 * entity gives null.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.LoginEntity;

public class LoginResult {
    public int code;
    public boolean error;

    public static LoginResult transform(LoginEntity loginEntity) {
        if (loginEntity == null) {
            return null;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.code = loginEntity.code;
        loginResult.error = loginEntity.error;
        return loginResult;
    }
}

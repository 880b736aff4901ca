/*
 * Single callback receiving a login and password, both as strings.
 */
package app.listener2;

public interface CredentialsCallback {
    void onLogin(String login, String password);
}

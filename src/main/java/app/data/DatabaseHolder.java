/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package app.data;

public class DatabaseHolder {
    public DatabaseHolder() {
    }
}

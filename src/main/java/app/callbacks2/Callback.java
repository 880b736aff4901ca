/*
 * Declares start and finish notifications plus one that carries an integer code.
 */
package app.callbacks2;

public interface Callback {
    void onCode(final int code);
    
    void onStart();
    
    void onFinish();
}

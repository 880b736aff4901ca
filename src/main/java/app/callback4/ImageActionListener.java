package app.callback4;

/**
 * Receives a tap on an ImageActionView (image or its overlay).
 */
public interface ImageActionListener {
    void onClick();
}

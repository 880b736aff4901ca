package app.callback4;

/**
 * Receives the gender text picked in a GenderSelector.
 */
public interface GenderChangeListener {
    void onSelected(String item);
}

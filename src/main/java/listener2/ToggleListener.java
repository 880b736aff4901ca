package listener2;

/**
 * Reports a new checked state, and the handler returns a boolean result.
 */
public interface ToggleListener {
    boolean onToggle(boolean isChecked);
}

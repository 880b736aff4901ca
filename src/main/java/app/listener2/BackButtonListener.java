package app.listener2;

/** Hears a tap on a BackButtonView. */
public interface BackButtonListener {
    void onBackClick();
}

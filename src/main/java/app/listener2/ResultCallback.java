/*
 * Form result callback: cancelled, or submitted with booking id and names.
 */
package app.listener2;

public interface ResultCallback {
    void onCancel();

    void onSubmit(String bookingId, String firstName, String lastName);
}

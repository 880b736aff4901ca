/*
 * Holds no state; its constructor accepts a Context and does nothing with it.
 */
package app.imagepicker;

import android.content.Context;

public class PickerInitializer {

    public PickerInitializer(Context context) {
    }
}

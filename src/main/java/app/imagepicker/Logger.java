/*
 * Process-wide logger reached through getInstance, which creates the single instance on first
 * call. Each method writes to logcat under the ImagePicker tag only while enabled is true, which
 * is its starting value.
 */
package app.imagepicker;

import android.util.Log;

/**
 * Simple logger class, which only shows logs while enabled.
 */
public class Logger {
    
    public static Logger instance;
    
    public boolean enabled = true;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    public void debug(String message) {
        if (enabled) {
            Log.d("ImagePicker", message);
        }

    }

    public void error(String message) {
        if (enabled) {
            Log.e("ImagePicker", message);
        }

    }

    public void warn(String message) {
        if (enabled) {
            Log.w("ImagePicker", message);
        }

    }
}

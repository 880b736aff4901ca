package co.garriren.core.coreutils.utils;

import android.content.Context;

/** Holds the application context for the language manager's preference reads. */
public class XazenaInitProvider {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

/*
 * Keeps the selected app theme and the downloaded theme catalogue in SharedPreferences, behind a
 * lazily created static singleton. checkForUpdates fetches a ThemeResponse and, when its version
 * is newer than the stored one, writes each theme's metadata and items to per-theme preference
 * files and then stores the version. Reads go through caches on the singleton: themeObject for the
 * selected theme and themes for each item set. Writing a theme flagged as default also saves it as
 * the app theme, which posts a ThemeChangedEvent on the default EventBus.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ThemeRequest;
import app.callback.ThemeCallback;
import app.device.ErrorReporter;
import app.event.ThemeChangedEvent;

import app.model.ThemeItem;
import app.model.ThemeResponse;
import app.model.ThemeSource;

import theme.AppConfig;
import co.garriren.core.theme.data.object.Theme;
import co.garriren.core.theme.data.object.ThemeObject;
import co.garriren.core.coreutils.utils.XazenaInitProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ThemeManager {

    /**
     * Several static methods create this on demand, so it can exist with appContext set while
     * themeObject is still null.
     */
    public static ThemeManager instance = null;

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * These static wrappers forward to the instance methods, so the callback in checkForUpdates
     * can reach them through getInstance().
     */
    public static int getVersion(ThemeManager manager, Context context) {
        return manager.readVersion(context);
    }

    public static void storeThemes(ThemeManager manager, Context context, List themes) {
        manager.writeThemes(context, themes);
    }

    public static void storeVersion(ThemeManager manager, Context context, int version) {
        manager.writeVersion(context, version);
    }

    /**
     * themeObject caches the theme read from PREF_APP_THEME. themes caches each Theme by key after
     * its first read from preferences.
     */
    public Context appContext = null;
    public ThemeObject themeObject = null;
    public Map<String, Theme> themes = new HashMap<>();

    /**
     * Without an instance holding a context, returns AppConfig.defaultTheme without touching
     * preferences.
     */
    public static ThemeObject getCurrentTheme() {
        if (instance == null || instance.appContext == null) {
            return AppConfig.defaultTheme;
        } else {
            return loadAppTheme(instance.appContext);
        }
    }

    /**
     * Reads preferences only while themeObject is null; after that the cached object is returned
     * until saveAppTheme replaces it.
     */
    public static ThemeObject loadAppTheme(Context context) {
        if (instance == null || instance.appContext == null) {
            instance = new ThemeManager();
            instance.appContext = context.getApplicationContext();
        }
        if (instance.themeObject == null) {
            instance.themeObject = new ThemeObject();
            // The preference keys map onto the fields as follows: "key" to subtitle, "name" to
            // title, "is_default" to selected and "description" to icon. saveAppTheme writes the
            // same mapping.
            SharedPreferences prefs = context.getSharedPreferences("PREF_APP_THEME", Context.MODE_PRIVATE);
            instance.themeObject.subtitle = prefs.getString("key", AppConfig.defaultTheme.subtitle);
            instance.themeObject.title = prefs.getString("name", AppConfig.defaultTheme.title);
            instance.themeObject.selected = prefs.getBoolean("is_default", AppConfig.defaultTheme.selected);
            instance.themeObject.icon = prefs.getString("description", AppConfig.defaultTheme.icon);
        }
        return instance.themeObject;
    }

    public static Theme getTheme() {
        // The subtitle field holds the theme key used to name the item preference file.
        return getThemeItem(getCurrentTheme().subtitle);
    }

    /**
     * A null or empty key falls back to the current theme. The first lookup of a key loads every
     * entry of PREF_THEME_ITEM_<KEY> into a Theme; writeThemeItems does not clear this cache, so a
     * theme that is already loaded keeps the values from its first read.
     */
    public static Theme getThemeItem(String theme) {
        if (instance == null) {
            instance = new ThemeManager();
            instance.appContext = XazenaInitProvider.getAppContext();
        }
        if (theme == null || theme.equals("")) {
            theme = getCurrentTheme().subtitle;
        }
        Theme themeObj = instance.themes.get(theme);
        if (themeObj == null) {
            SharedPreferences prefs = instance.appContext.getSharedPreferences("PREF_THEME_ITEM_" + theme.toUpperCase(), Context.MODE_PRIVATE);
            instance.themes.put(theme, new Theme(prefs.getAll()));
            return instance.themes.get(theme);
        } else {
            return themeObj;
        }
    }

    public static void checkForUpdates(final Context context) {
        if (instance == null) {
            instance = new ThemeManager();
            instance.appContext = context.getApplicationContext();
        }
        // Runs the request with the caller's context. Only a non-null response whose version is
        // strictly greater than the stored one is written.
        new ThemeRequest().request(context, null, new ThemeCallback() {
            @Override
            public void onResponse(ThemeResponse response) {
                if (response == null) {
                    return;
                }
                int currentVersion = getVersion(getInstance(), context);
                if (currentVersion < response.version) {
                    // Themes are stored before the version. writeThemes reports and swallows its
                    // own exceptions, so the version is still stored if writing a theme fails.
                    storeThemes(getInstance(), context, response.themes);
                    storeVersion(getInstance(), context, response.version);
                }
            }
        }, null);
    }

    /**
     * Updates the cache and commits it to preferences before posting ThemeChangedEvent, so
     * subscribers that reload from preferences see the new values.
     */
    public static ThemeObject saveAppTheme(Context context, ThemeObject theme) {
        if (instance == null) {
            instance = new ThemeManager();
            instance.appContext = context.getApplicationContext();
        }
        instance.themeObject = theme;
        SharedPreferences.Editor prefEditor = context.getSharedPreferences("PREF_APP_THEME", Context.MODE_PRIVATE).edit();
        prefEditor.putString("key", theme.subtitle);
        prefEditor.putString("name", theme.title);
        prefEditor.putBoolean("is_default", theme.selected);
        prefEditor.putString("description", theme.icon);
        prefEditor.commit();
        EventBus.getDefault().post(new ThemeChangedEvent(theme));
        return instance.themeObject;
    }

    public final int readVersion(Context context) {
        // Defaults to 0, so on a fresh install any response with a positive version is stored.
        return context.getSharedPreferences("PREF_APP_THEME", Context.MODE_PRIVATE).getInt("version", 0);
    }

    /**
     * A null context or an empty or null list returns early without clearing, so earlier items
     * stay stored. Each entry is stored under THEMEKEY_KEY in upper case, and any failure goes to
     * ErrorReporter.
     */
    public final void writeThemeItems(Context context, String theme, List<ThemeItem> themeItems) {
        try {
            if (context == null || themeItems == null || themeItems.size() == 0) {
                return;
            }
            SharedPreferences.Editor prefEditor = context.getSharedPreferences("PREF_THEME_ITEM_" + theme.toUpperCase(), Context.MODE_PRIVATE).edit();
            // Clearing first drops keys that are absent from the new list.
            prefEditor.clear();
            for (ThemeItem themeItem : themeItems) {
                prefEditor.putString(themeItem.themeKey.toUpperCase() + "_" + themeItem.key.toUpperCase(), themeItem.value);
            }
            prefEditor.commit();
        } catch(Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    public final void writeThemes(Context context, List<ThemeSource> themes) {
        try {
            if (context == null || themes == null || themes.size() == 0) {
                return;
            }
            for (ThemeSource theme : themes) {
                // Each theme gets its own file, PREF_THEME_<KEY>, which is cleared and rewritten.
                SharedPreferences.Editor prefEditor = context.getSharedPreferences("PREF_THEME_" + theme.key.toUpperCase(), Context.MODE_PRIVATE).edit();
                prefEditor.clear();
                if (theme.previews == null) {
                    theme.previews = new ArrayList<>();
                }
                prefEditor.putString("key", theme.key);
                prefEditor.putString("name", theme.name);
                prefEditor.putBoolean("is_default", theme.isDefault);
                prefEditor.putString("description", theme.description);
                // Stored as a string set, so order and duplicates of previews are not kept.
                prefEditor.putStringSet("previews", new HashSet<>(theme.previews));
                prefEditor.commit();
                writeThemeItems(context, theme.key, theme.items);
                // A default theme overwrites the selected app theme and fires ThemeChangedEvent.
                // With several default themes, the last one in the list wins.
                if (theme.isDefault) {
                    saveAppTheme(context, ThemeObject.fromModel(theme));
                }
            }
        } catch(Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * commit writes synchronously, so a readVersion call made right after sees the new value.
     */
    public final void writeVersion(Context context, int version) {
        SharedPreferences.Editor prefEditor = context.getSharedPreferences("PREF_APP_THEME", Context.MODE_PRIVATE).edit();
        prefEditor.putInt("version", version);
        prefEditor.commit();
    }
}

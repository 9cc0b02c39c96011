/*
 * Process-wide holder of the "settings" SharedPreferences file. getInstance creates it lazily from
 * the first Context passed and ignores later ones. Strings read back trimmed, with "" for missing
 * keys, and writes commit synchronously.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public static SettingsStore instance;
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        // Uses the application context so the singleton never holds an activity.
        this.preferences = context.getApplicationContext()
                .getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new SettingsStore(ctx);
        }
        return instance;
    }

    public String getString(String key) {
        // Because of the trim, surrounding whitespace in a stored value is never returned.
        return preferences.getString(key, "").trim();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

}

/*
 * Wraps one private SharedPreferences file with a put and a get that take plain Objects. put picks
 * the editor method from the value's runtime type. getSharedPreference picks the getter from the
 * type of the default, so the default must have the same type the key was stored with.
 */
package velvibex.administrator.cituan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences file named by fileName. Values other than String, Integer, Boolean, Float and
 * Long (double, List) are stored as their text; null removes the key.
 */
public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Checked first, because null matches no instanceof test.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A Double of 3.5 is stored as the string "3.5" and can be read back only as a String.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but reads see the new value right away.
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // Any default that is not Integer, Boolean, Float or Long ends up here. A default of
        // another non-String type throws ClassCastException, and a null default returns null for a
        // missing key.
        return sharedPreferences.getString(key, (String) defaultObject);
    }

    public boolean contain(String key) {
        return sharedPreferences.contains(key);
    }
}

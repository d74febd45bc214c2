/*
 * Thin static wrappers over one private SharedPreferences file, with one write and one read per
 * type; every write opens its own editor and commits at once.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's one SharedPreferences file. Callers pass the keys as
 * literals.
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "app_preferences";
    /**
     * Private mode keeps the file readable only by this app.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit writes to disk synchronously on the calling thread before returning.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    /**
     * The default is returned only when the key is absent; a key stored under another type makes
     * the typed getter throw ClassCastException.
     */
    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // A new editor is opened for each write, so each value is committed on its own rather than
        // batched.
        return getPreferences(context).edit();
    }
}

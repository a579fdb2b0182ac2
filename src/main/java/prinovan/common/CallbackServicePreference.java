/*
 * Wraps one private SharedPreferences file with string and boolean getters and setters, writing
 * each value in its own committed edit.
 */
package prinovan.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CallbackServicePreference {
    private Context context;
    private SharedPreferences prefs;

    public CallbackServicePreference(Context context) {
        this.context = context;
        // Every instance opens the same named file, so separate instances share the stored values.
        prefs = context.getSharedPreferences("agent-callback-global-settings", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key) {
        // A missing key yields null.
        String retStr = prefs.getString(key, null);
        return retStr;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, the same as a stored false.
        boolean retBool = prefs.getBoolean(key, false);
        return retBool;
    }


}

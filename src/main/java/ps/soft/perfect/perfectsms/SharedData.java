package ps.soft.perfect.perfectsms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that MainActivity.getData copies from the companion app, and the call details that
 * CallListener keeps between steps. Texts, SIM numbers and on/off flags each have their own file,
 * because a text and a flag are stored under the same key (Incoming, Missed, Outgoing, Website).
 */
class SharedData {

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void setMessage(Context context, String key, String value) {
        preferences(context, "Message").edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key never stored.
     */
    static String getMessage(Context context, String key) {
        return preferences(context, "Message").getString(key, null);
    }

    static void setsimId(Context context, String key, int value) {
        preferences(context, "SimId").edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 for a key never stored.
     */
    static int getsimId(Context context, String key) {
        return preferences(context, "SimId").getInt(key, 0);
    }

    static void setService(Context context, boolean value, String key) {
        preferences(context, "Service").edit().putBoolean(key, value).apply();
    }

    static boolean getService(Context context, boolean defaultValue, String key) {
        return preferences(context, "Service").getBoolean(key, defaultValue);
    }
}

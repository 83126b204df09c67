package Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the chances to show an ad (one a remote button tap) and says when the interstitial is
 * due: every AD_INTERVAL-th chance. The count is kept in the preferences file "AppAdvertisement".
 */
public class AppAdvertisement {
    public static final int AD_INTERVAL = 10;
    private static final String COUNT = "AD_OPPORTUNITIES";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("AppAdvertisement", Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(COUNT, preferences.getInt(COUNT, 0) + 1).apply();
    }

    public static boolean showAdDialogIfNeeded(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getInt(COUNT, 0) < AD_INTERVAL) {
            return false;
        }
        preferences.edit().putInt(COUNT, 0).apply();
        return true;
    }
}

// Stands in for the ad SDK's Logger (the SDK is not served by any registry): only the member
// AdvertisingIdClient calls.
package ir.tapsell.sdk.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Tapsell";

    public static void logError(String message) {
        // Exception messages may be null, which Log rejects.
        Log.e(TAG, String.valueOf(message));
    }
}

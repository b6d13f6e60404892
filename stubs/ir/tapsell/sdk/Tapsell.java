// Stand-in for the Tapsell ad SDK entry point (an ad service this machine cannot reach): it never
// serves an ad. A request is answered on the main thread with onNoNetwork() when the device has no
// connected network, otherwise with onNoAdAvailable().
package ir.tapsell.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Tapsell {

    static TapsellRewardListener rewardListener;

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 final TapsellAdRequestListener listener) {
        // zoneId and options are ignored and nothing is sent, while the real SDK requests an ad
        // for the zone from its servers.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onNoAdAvailable();
                } else {
                    listener.onNoNetwork();
                }
            }
        });
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }
}

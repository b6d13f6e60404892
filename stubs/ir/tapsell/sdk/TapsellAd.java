// Stand-in for an ad served by the Tapsell ad SDK. The stand-in SDK never serves one, so only code
// that builds a TapsellAd itself reaches show(): it reports the ad opened, then closed, then the
// reward listener a show that did not complete. No reward is ever granted.
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellAd {

    /**
     * Nothing is displayed here, while the real SDK shows the ad itself.
     */
    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        listener.onOpened(this);
        listener.onClosed(this);
        TapsellRewardListener rewardListener = Tapsell.rewardListener;
        if (rewardListener != null) {
            rewardListener.onAdShowFinished(this, false);
        }
    }
}

// Stand-in for the Tapsell ad SDK's reward callback; completed tells whether the ad was watched to
// the end.
package ir.tapsell.sdk;

public interface TapsellRewardListener {

    void onAdShowFinished(TapsellAd ad, boolean completed);
}

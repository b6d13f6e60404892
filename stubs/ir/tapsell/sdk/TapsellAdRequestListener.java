// Stand-in for the Tapsell ad SDK's ad request callback.
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {

    void onAdAvailable(TapsellAd ad);

    void onError(String error);

    void onExpiring(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();
}

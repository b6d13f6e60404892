// Stands in for the ad SDK's AdInfo request model (the SDK is not served by any registry): the
// advertising id and limit-tracking flag AdvertisingIdClient reads, as a Gson body.
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

public class AdInfo {
    private String advertisingId;
    private boolean limitAdTracking;

    public AdInfo(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }
}

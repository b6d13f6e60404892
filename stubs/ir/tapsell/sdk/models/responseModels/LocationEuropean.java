// Stands in for the ad SDK's LocationEuropean (the SDK is not served by any registry): a Gson
// response body ApiService2 names; no caller reads it, so it is empty.
package ir.tapsell.sdk.models.responseModels;

public class LocationEuropean {
}

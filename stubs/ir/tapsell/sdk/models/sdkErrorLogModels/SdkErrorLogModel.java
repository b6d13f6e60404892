// Stands in for the ad SDK's SdkErrorLogModel (the SDK is not served by any registry): a Gson
// request body ApiService2 names; no caller reads it, so it is empty.
package ir.tapsell.sdk.models.sdkErrorLogModels;

public class SdkErrorLogModel {
}

// Stands in for the ad SDK's RequestAdSuggestionJsonParams (the SDK is not served by any registry): a Gson
// request body ApiService2 names; no caller reads it, so it is empty.
package ir.tapsell.sdk.models.requestModels;

public class RequestAdSuggestionJsonParams {
}

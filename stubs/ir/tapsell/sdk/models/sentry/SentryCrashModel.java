// Stands in for the ad SDK's SentryCrashModel (the SDK is not served by any registry): a Gson
// request body ApiService2 names; no caller reads it, so it is empty.
package ir.tapsell.sdk.models.sentry;

public class SentryCrashModel {
}

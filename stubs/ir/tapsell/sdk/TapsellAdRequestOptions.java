// Stand-in for the Tapsell ad SDK's request options (the third argument of Tapsell.requestAd; the
// app passes null).
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
}

// Stands in for the ad SDK's AuthManager (the SDK is not served by any registry): only the member
// TokenAuthenticator calls.
package ir.tapsell.sdk.dataProvider;

public class AuthManager {

    /**
     * The authorization header value for the stored token.
     */
    public static String getAuthorization() {
        return "Bearer " + TokenStore.getToken();
    }
}

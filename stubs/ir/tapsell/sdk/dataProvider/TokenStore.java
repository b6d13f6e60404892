// Stands in for the ad SDK's TokenStore (the SDK is not served by any registry): keeps the token
// TokenAuthenticator fetches, for DataProvider and AuthManager.
package ir.tapsell.sdk.dataProvider;

public class TokenStore {
    // Written on OkHttp's thread, read on any.
    private static volatile String token;

    public static void saveToken(String newToken) {
        token = newToken;
    }

    static String getToken() {
        return token;
    }
}

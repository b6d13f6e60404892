// Stands in for the ad SDK's DataProvider (the SDK is not served by any registry): only the members
// RetrofitClient and TokenAuthenticator call.
package ir.tapsell.sdk.dataProvider;

public class DataProvider {
    private static final DataProvider instance = new DataProvider();

    public static DataProvider getInstance() {
        return instance;
    }

    /**
     * The runtime's own HTTP user agent (Android sets http.agent); a plain JVM has none, so the JVM's
     * default form is used there.
     */
    public String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        return userAgent != null ? userAgent : "Java/" + System.getProperty("java.version");
    }

    /**
     * The token last fetched from the token endpoint, or null before the first fetch.
     */
    public String getToken() {
        return TokenStore.getToken();
    }
}

// Stands in for the ad SDK's TokenModel (the SDK is not served by any registry): the token
// endpoint's Gson response body.
package ir.tapsell.sdk.models.responseModels;

public class TokenModel {
    private String token;

    public String getToken() {
        return token;
    }
}

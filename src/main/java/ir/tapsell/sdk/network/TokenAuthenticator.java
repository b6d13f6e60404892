package ir.tapsell.sdk.network;

import ir.tapsell.sdk.dataProvider.AuthManager;
import ir.tapsell.sdk.dataProvider.DataProvider;
import ir.tapsell.sdk.dataProvider.TokenStore;
import ir.tapsell.sdk.models.responseModels.TokenModel;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Fetches a new token when a request is unauthorized, stores it
 * and retries the request with the authorization header from {@link AuthManager#getAuthorization()}.
 */
public class TokenAuthenticator implements Authenticator {
    /**
     * OkHttp calls this after an unauthorized response and retries the request this returns.
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The token is only for the SDK's own host, and a refused token request is not answered
        // with another one.
        if (!response.request().url().host().equals(RetrofitClient.getRetrofit().baseUrl().host())
                || response.request().url().encodedPath().endsWith("/token/")) {
            return null;
        }
        ApiService2 apiService = RetrofitClient.createService(ApiService2.class);
        // Runs synchronously on OkHttp's thread, sending the stored token as the developer key.
        retrofit2.Response<TokenModel> tokenResp = apiService.getToken(DataProvider.getInstance().getToken())
                .execute();
        if (tokenResp.isSuccessful()) {
            TokenStore.saveToken(tokenResp.body().getToken());
            return response.request().newBuilder()
                    .header("authorization", AuthManager.getAuthorization())
                    .build();
        } else {
            // Returning null tells OkHttp not to retry, so the caller receives the original
            // response.
            return null;
        }
    }
}

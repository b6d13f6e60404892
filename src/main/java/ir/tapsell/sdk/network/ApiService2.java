/*
 * Declares the endpoints of the ad API, and RetrofitClient.createService builds an implementation
 * of them. Each method returns a Call that the caller runs with execute or enqueue. Relative paths
 * resolve against the shared base URL, while methods taking @Url use the full address passed in.
 * Endpoints typed Call<Void> report only success or failure.
 */
package ir.tapsell.sdk.network;

import ir.tapsell.sdk.models.requestModels.ApplicationsState;
import ir.tapsell.sdk.models.requestModels.RequestAdSuggestionJsonParams;
import ir.tapsell.sdk.models.requestModels.UpdateSuggestionJsonParams;
import ir.tapsell.sdk.models.responseModels.LocationEuropean;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;
import ir.tapsell.sdk.models.responseModels.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.responseModels.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.responseModels.SuggestionListNativeVideoResponseModel;
import ir.tapsell.sdk.models.responseModels.TokenModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.sentry.SentryCrashModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Service to communicate with version 2 of the API.
 */
public interface ApiService2 {

    /**
     * TokenAuthenticator calls this itself when a request is refused, and it ignores refusals of
     * paths ending in "/token/" so that a failed token request does not start another.
     */
    @GET("token/")
    Call<TokenModel> getToken(@Header("developer-key") String developerKey);

    @GET("sdks/config")
    Call<SdkConfigurationResponseModel> getSdkConfig(@Query("secretKey") String secretKey);

    @GET("location/european")
    Call<LocationEuropean> getEuropeanLocation();

    /**
     * The map's entries become request headers for this call, so callers supply authorization and
     * any other per-request headers.
     */
    @POST("suggestions/")
    Call<SuggestionListDirectResponseModel> getSuggestions(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestAdSuggestionJsonParams params);

    @POST("native/video")
    Call<SuggestionListNativeVideoResponseModel> getNativeVideoSuggestions(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestAdSuggestionJsonParams params);

    @POST("native/banner")
    Call<SuggestionListNativeBannerResponseModel> getNativeBannerSuggestions(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestAdSuggestionJsonParams params);

    @POST("sdk-error-log/")
    Call<Void> sendErrorLog(@Body SdkErrorLogModel errorLog);

    @POST()
    Call<Void> sendSentryCrash(@Url String url, @Header("X-Sentry-Auth") String authHeader, @Body SentryCrashModel crash);

    /**
     * The adId argument replaces {suggestionsId} in the path, and Retrofit URL-encodes it.
     */
    @POST("suggestions/{suggestionsId}/status/")
    Call<Void> updateSuggestionStatus(@Path("suggestionsId") String adId,
                                      @HeaderMap Map<String, String> headerMap,
                                      @Body UpdateSuggestionJsonParams params);

    /**
     * Sends a bare GET to any full address, such as an impression URL, and discards the response
     * body.
     */
    @GET
    Call<Void> fetchUrl(@Url String impressionUrl);

    @POST("user-data")
    Call<Void> sendUserData(@HeaderMap Map<String, String> headerMap,
                            @Body ApplicationsState params);
}

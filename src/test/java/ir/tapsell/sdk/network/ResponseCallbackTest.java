/*
 * Checks that ResponseCallback routes each Retrofit outcome to exactly one of its three callbacks:
 * a successful body to onSuccess, an error body parsed into the ApiError type to onApiError, and a
 * transport failure to onNetworkError.
 */
package ir.tapsell.sdk.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class ResponseCallbackTest {

    /**
     * The 404 body's "message" key must land in this field, so ResponseCallback has to parse error
     * bodies into its second type parameter.
     */
    static class ApiError {
        String message;
    }

    @Test
    public void eachOutcomeReachesItsCallback() {
        List<Object> got = new ArrayList<>();
        ResponseCallback<String, ApiError> callback = new ResponseCallback<String, ApiError>() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                got.add("success " + response);
            }

            @Override
            public void onNetworkError(Call<String> call, Throwable t) {
                got.add(t);
            }

            @Override
            public void onApiError(Call<String> call, ApiError errorMessage) {
                got.add("api error " + errorMessage.message);
            }
        };
        IOException failure = new IOException("offline");

        // The Call is null throughout, so the test passes only if ResponseCallback forwards it
        // without using it.
        callback.onResponse(null, Response.success("ok"));
        callback.onResponse(null, Response.error(404,
                ResponseBody.create(MediaType.get("application/json"), "{\"message\":\"no such zone\"}")));
        callback.onFailure(null, failure);

        // One list records order as well as content, so an outcome sent to two callbacks, or to
        // the wrong one, fails here.
        assertEquals(Arrays.asList("success ok", "api error no such zone", failure), got);
    }
}

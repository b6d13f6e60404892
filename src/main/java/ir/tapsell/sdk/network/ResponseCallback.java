package ir.tapsell.sdk.network;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A listener for getting response.
 *
 * @param <T> Type of response object.
 * @param <E> In error case, the type of object for error message.
 */
public abstract class ResponseCallback<T, E> implements Callback<T> {

    private Type responseType;

    /**
     * Only works from a subclass that fixes both type arguments, such as new ResponseCallback<Foo,
     * Bar>() {}. Index 1 picks E, the error type.
     */
    protected ResponseCallback() {
        responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    /**
     * will be called on getting a successful response.
     */
    public abstract void onSuccess(Call<T> call, T response);

    /**
     * let you know the request failed or its response could not be handled.
     */
    public abstract void onNetworkError(Call<T> call, Throwable t);

    /**
     * let you know there is an error from server.
     */
    public abstract void onApiError(Call<T> call, E errorMessage);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(call, response.body());
            } else if (response.code() >= 400) {
                onApiError(call, new Gson().fromJson(response.errorBody().string(), responseType));
            } else {
                onNetworkError(call, new HttpException(response));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            onNetworkError(call, t);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onNetworkError(call, t);
    }
}

/*
 * Lazily builds one Retrofit instance and shares it across every service interface. Its OkHttp
 * client logs traffic, sets the User-Agent, and asks TokenAuthenticator for new credentials when a
 * response demands authentication.
 */
package ir.tapsell.sdk.network;

import java.io.IOException;

import ir.tapsell.sdk.dataProvider.DataProvider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    /**
     * The interceptor's level is fixed once, when the class loads; at NONE it logs nothing.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(logLevel);

    /**
     * Create a service that uses the shared Retrofit configuration.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    /**
     * Synchronized so that racing first calls build only one instance; TokenAuthenticator also
     * calls this to compare request hosts with the base URL.
     */
    static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new UserAgentInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(System.getProperty("ir.tapsell.sdk.baseUrl", "https://api.ads-provider.example/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static class UserAgentInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header replaces any User-Agent already set, while method and body are copied
            // unchanged.
            request = request.newBuilder()
                    .header("User-Agent", DataProvider.getInstance().getUserAgent())
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(request);
        }
    }
}

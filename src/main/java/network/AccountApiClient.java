/*
 * Retrofit interface and thin wrapper for the account-linking calls. Each public method builds a
 * fresh Service from ApiClient's current Retrofit and maps the raw ResponseBody to its full text.
 * Each returns an rx Observable, and read failures surface through onError.
 */
package network;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * The account calls of voice-assistant linking (Alexa, Google Home): link and unlink a platform,
 * sign in for a platform's OAuth request and report a finished link. Each answers the server's
 * reply text (JSON); it goes through ApiClient's base URL, session and headers.
 */
public final class AccountApiClient {

    interface Service {
        @POST("/account/platform/{platformId}/bind")
        Observable<ResponseBody> bindPlatform(@Path("platformId") String platformId, @Body BaseEntry entry);

        @POST("/account/platform/{platformId}/unbind")
        Observable<ResponseBody> unBindPlatform(@Path("platformId") String platformId, @Body BaseEntry entry);

        @FormUrlEncoded
        @POST("/oauth/authorize")
        Observable<ResponseBody> authorize(@Field("username") String name, @Field("password") String word,
                                           @Field("client_id") String clientId, @Field("redirect_uri") String redirectUri,
                                           @Field("scope") String scope, @Field("type") String type);

        @FormUrlEncoded
        @POST("/account/platform/bindResult")
        Observable<ResponseBody> bindResult(@Field("access_token") String accessToken, @Field("expired") String expired,
                                            @Field("type") String type);
    }

    /**
     * volatile plus the second null check under the lock means concurrent first calls create only
     * one instance, and later calls skip the lock.
     */
    private static volatile AccountApiClient instance;

    public static AccountApiClient getInstance() {
        if (instance == null) {
            synchronized (AccountApiClient.class) {
                if (instance == null) {
                    instance = new AccountApiClient();
                }
            }
        }
        return instance;
    }

    // Built per call, so a changed base URL (node switch) is followed.
    private Service service() {
        ApiClient client = ApiClient.getInstance();
        return client.getRetrofit(client.getmBaseUrl()).create(Service.class);
    }

    /**
     * The entry passes through ApiClient.wrapBaseEntry before it is sent as the request body;
     * unBindPlatform does the same.
     */
    public Observable<String> bindPlatform(String platformId, BaseEntry entry) {
        ApiClient.getInstance().wrapBaseEntry(entry);
        return service().bindPlatform(platformId, entry).map(AccountApiClient::text);
    }

    public Observable<String> unBindPlatform(String platformId, BaseEntry entry) {
        ApiClient.getInstance().wrapBaseEntry(entry);
        return service().unBindPlatform(platformId, entry).map(AccountApiClient::text);
    }

    public Observable<String> authorize(String name, String word, String clientId, String redirectUri, String scope, String type) {
        return service().authorize(name, word, clientId, redirectUri, scope, type).map(AccountApiClient::text);
    }

    public Observable<String> bindResult(String accessToken, String expired, String type) {
        return service().bindResult(accessToken, expired, type).map(AccountApiClient::text);
    }

    /**
     * Reads the whole body as a string and closes it through try-with-resources. An IOException is
     * rethrown unchecked by Exceptions.propagate, so the Observable ends in onError.
     */
    private static String text(ResponseBody body) {
        try (ResponseBody b = body) {
            return b.string();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
    }
}

/*
 * Sends JSON POST requests to the configured server with OkHttp and hands the parsed answer back
 * on the main thread. postJson numbers each request, builds the URL from serverAddress at call
 * time and queues the call. OkHttp's callback thread then reads the body into a BaseResponseBean
 * of the requested data type. The answer, or any failure, is posted to the main thread with the
 * request's number.
 */
package com.yy.appbase.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.account.AccountUtil;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SimpleSettingFlag;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's HTTP client. The server's address is the setting "server_address" of the "server" settings. */
public class HttpUtil {
    public static final SimpleSettingFlag SETTING = SimpleSettingFlag.of("server");
    public static final String KEY_SERVER_ADDRESS = "server_address";
    public static final String DEFAULT_SERVER_ADDRESS = "http://127.0.0.1:18300";
    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final AtomicInteger sRequestIds = new AtomicInteger();

    /**
     * This is read on every request, so a changed setting applies to the next call.
     */
    public static String serverAddress() {
        return SETTING.getString(KEY_SERVER_ADDRESS, DEFAULT_SERVER_ADDRESS);
    }

    /**
     * POSTs params as JSON to path on the server, as the current user. The answer, {code, message,
     * data} with data of type dataType, goes to callback on the main thread. Returns the request's id.
     */
    public static <T> int postJson(String path, Map<String, ?> params, Type dataType, INetRespCallback<T> callback) {
        // Ids start at 1 and stay unique across threads; they let a caller match callbacks to
        // requests.
        int id = sRequestIds.incrementAndGet();
        Request request = new Request.Builder().url(serverAddress() + path)
                .header("X-Uid", String.valueOf(AccountUtil.getUid()))
                .post(RequestBody.create(GSON.toJson(params), JSON)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                YYTaskExecutor.postToMainThread(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources block closes the response on every path, including when
                // the HTTP error below is thrown.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status, such as 500, becomes an IOException, so it reaches
                        // onError just as a network failure does instead of being parsed.
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    String text = r.body().string();
                    // getParameterized builds BaseResponseBean<dataType> at run time, because the
                    // erased T alone would not tell Gson which class to build for data.
                    BaseResponseBean<T> res = GSON.fromJson(text,
                            TypeToken.getParameterized(BaseResponseBean.class, dataType).getType());
                    YYTaskExecutor.postToMainThread(() -> callback.onResponse(text, res, id));
                } catch (IOException | JsonParseException e) {
                    YYTaskExecutor.postToMainThread(() -> callback.onError(call, e, id));
                }
            }
        });
        return id;
    }
}

/*
 * Sends POST requests to the server and hands every outcome to the listener as a BaseResponse on
 * the main thread. post serializes any object to JSON, and uploadimg takes a ready body. Both go
 * through send, which builds the full address, adds the token header and enqueues the call on
 * OkHttp's thread. Network errors, non-2xx replies and unparseable bodies become code "0"
 * envelopes, so the listener gets exactly one non-null response per request.
 */
package com.android.law.agent.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.law.agent.base.BaseResponse;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求：请求体为 JSON，token 放在请求头，结果在主线程交给 OnOkHttpListener
 */
public class OkHttpUtils {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One instance and one OkHttpClient are shared by all callers, so connections are pooled.
     */
    private static OkHttpUtils instance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * 服务器地址，可由系统属性 server.url 指定
     */
    public static String getServerUrl() {
        // Read on every request, so changing the property affects later calls.
        return System.getProperty("server.url", "http://203.0.113.10:8088/fo-web");
    }

    public void post(String url, Object request, Class<? extends BaseResponse> clazz, OnOkHttpListener listener, String token) {
        send(url, RequestBody.create(JSON_TYPE, JSON.toJSONString(request)), clazz, listener, token);
    }

    public void uploadimg(String url, RequestBody requestBody, Class<? extends BaseResponse> clazz, OnOkHttpListener listener, String token) {
        send(url, requestBody, clazz, listener, token);
    }

    private void send(final String url, RequestBody body, final Class<? extends BaseResponse> clazz, final OnOkHttpListener listener, String token) {
        // Exactly one slash joins the parts: "user/info" and "/user/info" both give the server URL
        // followed by "/user/info".
        String address = getServerUrl() + (url.startsWith("/") ? "" : "/") + url;
        // A null token is sent as an empty header value.
        Request request = new Request.Builder().url(address).header("token", token == null ? "" : token).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(failure("网络连接失败"), url, listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Stays null for a non-2xx status and for bodies fastjson cannot parse; both cases
                // map to the server error message below.
                BaseResponse result = null;
                if (response.isSuccessful()) {
                    try {
                        result = JSON.parseObject(response.body().string(), clazz);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                }
                deliver(result != null ? result : failure("服务器异常"), url, listener);
            }
        });
    }

    private static BaseResponse failure(String msg) {
        BaseResponse response = new BaseResponse();
        response.setCode("0");
        response.setMsg(msg);
        return response;
    }

    /**
     * The url is stamped here, after parsing, so failure envelopes carry it too.
     */
    private static void deliver(final BaseResponse response, String url, final OnOkHttpListener listener) {
        response.setUrl(url);
        // OkHttp calls back on its own thread; posting to the main looper lets listeners update
        // views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOkResponse(response);
            }
        });
    }

    public interface OnOkHttpListener {
        void onOkResponse(BaseResponse responseObject);
    }
}

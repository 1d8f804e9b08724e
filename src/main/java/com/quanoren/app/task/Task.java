package com.quanoren.app.task;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.quanoren.app.Constants;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services. The system property quanoren.host (e.g. http://127.0.0.1:8099)
 * sends every request to that host and port, keeping path and query.
 */
public final class Task {
    /** Numbers read into Object (the envelope's data, among others) stay whole when they are: 2, not 2.0. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Task() {
    }

    public static <S> S create(Class<S> service) {
        return build(service, Constants.baseHostUrl, CLIENT, true);
    }

    public static <S> S create(Class<S> service, String url) {
        return build(service, url, CLIENT, true);
    }

    public static <S> S create(Class<S> service, long timeout) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        return build(service, Constants.baseHostUrl, client, true);
    }

    public static <S> S createNew(Class<S> service) {
        return build(service, Constants.NEWONLINE, CLIENT, true);
    }

    public static <S> S createVideo(Class<S> service) {
        return build(service, Constants.cms_base_url, CLIENT, true);
    }

    /** Its callers read the body's own code and msg, so the body is not unwrapped. */
    public static <S> S createVideo_new(Class<S> service) {
        return build(service, Constants.cms_base_url, CLIENT, false);
    }

    /** The shop answers {code, msg, data}: callers get the whole body. */
    public static <S> S createShop(Class<S> service, String url) {
        return build(service, url, CLIENT, false);
    }

    /** The url trimmed, moved onto the quanoren.host host and port when that is set. */
    public static String url(String url) {
        HttpUrl u = HttpUrl.get(url.trim());
        String host = System.getProperty("quanoren.host");
        if (host != null && !host.isEmpty()) {
            HttpUrl to = HttpUrl.get(host);
            u = u.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        return u.toString();
    }

    private static <S> S build(Class<S> service, String url, OkHttpClient client, final boolean unwrap) {
        return new Retrofit.Builder()
                .baseUrl(url(url))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                        return body -> GSON.fromJson(unwrap ? unwrap(body.string()) : body.string(), type);
                    }
                })
                .build()
                .create(service);
    }

    /** The envelope's data as JSON; a failed one throws its message, or LOGOFF_VALUE for state 401 (token rejected). */
    private static String unwrap(String json) {
        Result result = GSON.fromJson(json, Result.class);
        if (!result.isSuccess()) {
            throw new ResultException("401".equals(result.getState()) ? Constants.LOGOFF_VALUE : result.getMessage());
        }
        return result.getData();
    }
}

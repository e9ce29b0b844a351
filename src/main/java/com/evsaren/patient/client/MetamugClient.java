package com.evsaren.patient.client;

import android.os.Handler;
import android.os.Looper;

import com.evsaren.patient.app.Config;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for APIInterface's "v1.0/" and "v1.1/" paths, under root + "patientapi/".
 */
public class MetamugClient {

    /**
     * The system property that overrides the server's root URL.
     */
    public static final String SERVER_PROPERTY = "evsaren.server";

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The one root URL every client, the S3 endpoint and the upload URL derive from, ending in "/".
     * Read on each call, so a change takes effect with the next client built.
     */
    public static String getServerRoot() {
        String root = System.getProperty(SERVER_PROPERTY, "https://" + Config.EVSAREN_HOST + "/");
        return root.endsWith("/") ? root : root + "/";
    }

    public static Retrofit getClient() {
        return build(getServerRoot() + "patientapi/");
    }

    /**
     * Plain answers (String, Long) are read by the scalars converter, everything else by Gson.
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The server's message for an answer that failed: the "message" (or OAuth's
     * "error_description", or "error") of its JSON error body or, for a 2xx answer that reports a
     * failure, of its body. Without one, a general text with the status code.
     */
    public static String parseError(Response<?> response) {
        try {
            String body = response.errorBody() != null ? response.errorBody().string() : new Gson().toJson(response.body());
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                JsonObject json = element.getAsJsonObject();
                for (String key : new String[]{"message", "error_description", "error"}) {
                    if (json.has(key) && json.get(key).isJsonPrimitive() && !json.get(key).getAsString().isEmpty()) {
                        return json.get(key).getAsString();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // not JSON: the general text below
        }
        return "Something went wrong, please try again (error " + response.code() + ")";
    }

    /**
     * The text for a call that got no answer at all.
     */
    public static String getErrorMsg(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return "The server is taking too long to answer, please try again";
        }
        if (t instanceof IOException) {
            return "Unable to reach the server, please check your internet connection";
        }
        return "Something went wrong, please try again";
    }
}

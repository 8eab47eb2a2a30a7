/*
 * Sends one JSON POST on a shared thread pool and hands a Result to the callback on the main
 * thread. A caller builds one instance per request with a tag, an optional activity and an
 * optional callback, calls showDialog first if it wants the wait dialog, then postAsync. postAsync
 * reads the token on the calling thread, post runs the HTTP exchange on a pool thread, read
 * gathers the body, and the main-thread step dismisses the dialog before calling back. The tag is
 * copied into each Result.
 */
package com.zentafen.library.network;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to the server: posts JSON with the user's token in the "token" header, off the main
 * thread, and hands the answer ({code, data, message}) back on the main thread as a Result.
 * success is false when no answer came.
 */
public class RequestManager {
    /**
     * One pool for all instances; cached threads are made as needed and reused, so concurrent
     * requests don't queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String tag;
    /**
     * May be null, as in Tools.statisticsEvent; showDialog then does nothing.
     */
    private final FragmentActivity activity;
    /**
     * May be null; the Result is then dropped once the dialog is dismissed.
     */
    private final ResultCallback callback;
    /**
     * Bound to the main looper so the dialog and callback are only touched on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Dialog waitDialog;

    public interface ResultCallback {
        void findDataCallBack(Result result);
    }

    public RequestManager(String tag, FragmentActivity activity, ResultCallback callback) {
        this.tag = tag;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The body {"param": value}, the form of the requests that send one value.
     */
    public static String param(String value) {
        return new Gson().toJson(Collections.singletonMap("param", value));
    }

    /**
     * Uploads a picture as {"param": base64}, with the wait dialog; the answer's data is the
     * picture's address.
     */
    public static void uploadPicture(FragmentActivity activity, byte[] picture, ResultCallback callback) {
        RequestManager requestManager = new RequestManager("uploadFile", activity, callback);
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPLOAD_FILE_URL),
                param(Base64.encodeToString(picture, Base64.NO_WRAP)));
    }

    /**
     * Shows a wait dialog over the activity until the answer comes.
     */
    public void showDialog() {
        // A finishing activity can't show a window; waitDialog then stays null and the request
        // still runs.
        if (activity == null || activity.isFinishing()) return;
        waitDialog = new Dialog(activity);
        waitDialog.setContentView(new ProgressBar(activity));
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public void postAsync(final String url, final String json) {
        // Read when the request is sent; with no user manager or no token the header is left out.
        final String token = AppUserManager.Instance() == null ? null : AppUserManager.Instance().getToken();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // post turns I/O and runtime failures into a failed Result, so delivery below
                // always happens.
                final Result result = post(url, json, token);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed first, so the dialog is gone by the time the callback runs.
                        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
                        if (callback != null) callback.findDataCallBack(result);
                    }
                });
            }
        });
    }

    private Result post(String url, String json, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Headers must be set before getOutputStream opens the connection.
            if (token != null) connection.setRequestProperty("token", token);
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is sent as {}.
                out.write((json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, e.g. 500, gives success false with 500 as code and no data or
            // message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Result(tag, false, connection.getResponseCode(), null, null);
            }
            // An empty or malformed body, or a missing code, ends in a RuntimeException, caught
            // below.
            JsonObject answer = new Gson().fromJson(read(connection.getInputStream()), JsonObject.class);
            JsonElement data = answer.get("data");
            JsonElement message = answer.get("message");
            // data stays raw JSON text: {"code":0,"data":{"id":3}} gives data {"id":3}; absent and
            // JSON null both give null.
            return new Result(tag, true, answer.get("code").getAsInt(),
                    data == null || data.isJsonNull() ? null : data.toString(),
                    message == null || message.isJsonNull() ? null : message.getAsString());
        } catch (IOException | RuntimeException e) {
            // Code 0 marks a request with no answer, apart from any HTTP status.
            return new Result(tag, false, 0, null, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Gathers every chunk before decoding, so a UTF-8 character split across two 8 KB reads still
     * decodes whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}

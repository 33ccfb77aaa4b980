// Stand-in for Fast Android Networking (com.androidnetworking, not served here): one GET request
// or download on OkHttp. The reply is read on OkHttp's threads and handed to the listener on the
// main thread; a reply other than 2xx, or a failed call, reaches onError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final List<ANRequest> PENDING = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String url;
    private final Object tag;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener progressListener;
    private Call call;

    private ANRequest(OkHttpClient client, String url, Object tag, String dirPath, String fileName) {
        this.client = client;
        this.url = url;
        this.tag = tag;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Used by AndroidNetworking.cancel, cancelAll and forceCancelAll. */
    public static void cancel(Object tag, boolean downloadsToo) {
        synchronized (PENDING) {
            for (ANRequest request : PENDING) {
                if ((tag == null || tag.equals(request.tag)) && (downloadsToo || request.fileName == null)) {
                    request.call.cancel();
                }
            }
        }
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        execute(body -> new JSONObject(body.string()), listener::onResponse, listener::onError);
    }

    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        getAsParsed(type, listener);
    }

    public <T> void getAsObjectList(Class<T> type, ParsedRequestListener<List<T>> listener) {
        getAsParsed(TypeToken.getParameterized(List.class, type).getType(), listener);
    }

    private <T> void getAsParsed(Type type, ParsedRequestListener<T> listener) {
        execute(body -> new Gson().<T>fromJson(body.charStream(), type), listener::onResponse, listener::onError);
    }

    public void setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
    }

    public void startDownload(DownloadListener listener) {
        execute(body -> {
            File dir = new File(dirPath);
            dir.mkdirs();
            long total = body.contentLength();
            long written = 0;
            long reported = 0;
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (progressListener != null && written - reported >= 65536) {
                        reported = written;
                        long done = written;
                        main.post(() -> progressListener.onProgress(done, total));
                    }
                }
            }
            return null;
        }, result -> listener.onDownloadComplete(), listener::onError);
    }

    private interface Reader<T> {
        T read(okhttp3.ResponseBody body) throws Exception;
    }

    private interface Delivery<T> {
        void deliver(T value);
    }

    private <T> void execute(Reader<T> reader, Delivery<T> onResponse, Delivery<ANError> onError) {
        call = client.newCall(new Request.Builder().url(url).build());
        synchronized (PENDING) {
            PENDING.add(this);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish();
                main.post(() -> onError.deliver(new ANError(e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The ANError built for a non-2xx reply carries only a message and the
                        // exception here, whereas the library's error also reports the status code
                        // and the reply body.
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    T value = reader.read(response.body());
                    finish();
                    main.post(() -> onResponse.deliver(value));
                } catch (Exception e) {
                    finish();
                    main.post(() -> onError.deliver(new ANError(e.getMessage(), e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish() {
        synchronized (PENDING) {
            PENDING.remove(this);
        }
    }

    public static class GetRequestBuilder {
        private final OkHttpClient client;
        private String url;
        private Object tag;

        public GetRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        /**
         * Puts the value, URL-encoded, in place of "{key}" in the address.
         */
        public GetRequestBuilder addPathParameter(String key, String value) {
            try {
                url = url.replace("{" + key + "}", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub; the library uses it to order requests in its
         * queue.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client, url, tag, null, null);
        }
    }

    public static class DownloadBuilder {
        private final OkHttpClient client;
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(OkHttpClient client, String url, String dirPath, String fileName) {
            this.client = client;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored here too, while the library's download queue orders requests by
         * it.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client, url, tag, dirPath, fileName);
        }
    }
}

// Stand-in for Fast Android Networking (com.androidnetworking, not served here): GET requests and
// downloads run on OkHttp, replies are parsed with Gson or org.json, and callbacks come on the
// main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(client, url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(client, url, dirPath, fileName);
    }

    /**
     * Cancels the pending requests carrying this tag; their listeners hear an error.
     */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag, false);
    }

    public static void cancelAll() {
        ANRequest.cancel(null, false);
    }

    /**
     * Cancels every pending request, downloads included.
     */
    public static void forceCancelAll() {
        ANRequest.cancel(null, true);
    }
}

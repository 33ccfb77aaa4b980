// Stand-in for Fast Android Networking (com.androidnetworking, not served here): receives a reply
// parsed with Gson, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}

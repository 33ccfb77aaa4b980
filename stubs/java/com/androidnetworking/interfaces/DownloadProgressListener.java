// Stand-in for Fast Android Networking (com.androidnetworking): the bytes written so far of a
// download, on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}

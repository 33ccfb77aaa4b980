/*
 * Shows a dialog that cannot be cancelled while a GET request fetches the video list. A non-empty
 * result is stored through the repository, then the dialog closes and notifies the listener. Both
 * setters return the dialog so they can be chained. Call both before the dialog is shown, because
 * the request starts in onCreate and the response handler reads both fields. On an error or an
 * empty reply the dialog only closes.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import app.data.repo.LanguageRepository;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class DownloadVideoDialog extends AppCompatDialog {
    private LanguageRepository videoSaver;
    private DownloadCallback downloadListener;

    public DownloadVideoDialog(BaseActivity ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_download_data_video);
        // The user cannot close the dialog while the request runs; only the response or error
        // handler dismisses it.
        setCancelable(false);

        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(new Nav().getVideos());
        // Tagging the request with the dialog lets the networking library find or cancel requests
        // by this tag.
        builder.setTag(this);
        builder.setPriority(Priority.MEDIUM);
        builder.build().getAsObjectList(MVideo.class, new ParsedRequestListener<List<MVideo>>() {
            @Override
            public void onResponse(List<MVideo> response) {
                // A null or empty list saves nothing and, as on error, only closes the dialog
                // without invoking the callback.
                if (response != null && !response.isEmpty()) {
                    videoSaver.saveVideos(response);
                    // Saving happens before dismissing and the callback runs after it, so the
                    // listener already sees the stored videos.
                    dismiss();
                    if (downloadListener != null) {
                        downloadListener.onDownloaded();
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Failures are silent: the dialog closes and the download callback is not called.
                dismiss();
            }
        });
    }

    public DownloadVideoDialog setDownloadListener(DownloadCallback downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadVideoDialog setVideoSaver(LanguageRepository videoSaver) {
        this.videoSaver = videoSaver;
        return this;
    }

    /**
     * Called only after a non-empty list has been saved.
     */
    public interface DownloadCallback {
        void onDownloaded();
    }

}

/*
 * Shows a dialog that cannot be cancelled while an AudioDownloader fetches audio for a category,
 * listing that category's preview conversations and a progress count. setRepository and
 * setCategory must be called before the dialog is shown, because onCreate uses both right away.
 * Progress from the downloader is applied on the UI thread, and completion is passed on to the
 * listener from setDownloadListener. Nothing in this class dismisses the dialog.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.repo.Callback;
import app.data.repo.LanguageRepository;
import app.util.AudioDownloader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.preview.DownloadedPreviewAdapter;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationenglish.R;

import java.util.List;

public class DownloadFragment extends androidx.appcompat.app.AppCompatDialog implements AudioDownloader.DownloadListener {

    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    private BaseActivity activity;
    /**
     * Optional outside listener that receives only onComplete; progress stays inside this dialog.
     */
    private AudioDownloader.DownloadListener downloadListener;
    private AudioDownloader downloader;
    private LanguageRepository repository;
    private Category category;

    DownloadedPreviewAdapter adapter;

    public DownloadFragment(BaseActivity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Setters return this so they can be chained before show.
     */
    public DownloadFragment setCategory(Category category) {
        this.category = category;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_download);
        ButterKnife.bind(this);
        // Back presses and outside taps won't close the dialog, so only an explicit dismiss call
        // closes it.
        setCancelable(false);
        downloader = new AudioDownloader(getContext());
        // The dialog is registered twice with the downloader: through setListener and as the last
        // argument of downloadIfMissing.
        downloader.setListener(this);
        downloader.downloadIfMissing(repository.getVoice(), category, this);

        // Preview loading runs alongside the download; the first progress report makes the list
        // visible.
        repository.loadPreviewConversations(category.getId(), new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> result) {
                showConversations(result);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public DownloadFragment setDownloadListener(AudioDownloader.DownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    public DownloadFragment setRepository(LanguageRepository repository) {
        this.repository = repository;
        return this;
    }

    private void showConversations(List<Conversation> conversations) {
        // Only the first list is shown; once the adapter exists, later results are ignored.
        if (adapter == null) {
            adapter = new DownloadedPreviewAdapter(activity);
            adapter.setConversations(conversations);
            listConversations.setItemAnimator(new DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(activity));
            listConversations.setAdapter(adapter);
        }
    }

    @Override
    public void onProgress(int index, long total) {
        // The list and the progress text are updated on the UI thread, for example "3 / 12".
        activity.runOnUiThread(() -> {
            listConversations.setVisibility(View.VISIBLE);
            progress.setText(index + " / " + total);
        });
    }

    @Override
    public void onComplete(Category category) {
        if (downloadListener != null)
            downloadListener.onComplete(category);
    }
}

/*
 * Runs the startup sequence on the splash screen and ends by opening either language selection or
 * home. initContent starts a 40-second fallback timer, sets up networking and calls
 * checkForUpdate. After the update check, checkStoragePermission leads to startLoading, which
 * looks for the phrasebook database on an IO thread, downloads and unzips it when absent, then
 * fetches news and finally videos. Most branches end in navigateNext, which finishes the activity,
 * so the isFinishing checks in later callbacks stop a second navigation once the timeout or an
 * earlier failure has already moved on.
 */
package com.norrinia.conversation.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import app.util.AudioDownloader;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.shared.core.util.StorageUtils;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.VersionApp;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversationenglish.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Created in initContent before checkForUpdate is called, so checkStoragePermission and
     * onRequestPermissionsResult find it set.
     */
    private PermissionHelper permissionHelper;
    /**
     * Looked up in initContent, shown while startLoading runs and hidden again in navigateNext;
     * the null checks cover a layout without that view.
     */
    ProgressBar progressBar;

    /**
     * Asks for the current app version. A newer version shows a dialog that
     * tapping outside cannot dismiss, and both buttons close the splash. No newer version, a
     * failed request or no network all continue to the permission check.
     */
    private void checkForUpdate() {
        if (NetworkUtils.isConnected(getActivity())) {
            ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(nav.getVersions("com.norrinia.conversationenglish.json"));
            requestBuilder.setTag(this);
            requestBuilder.setPriority(Priority.MEDIUM);
            requestBuilder.build().getAsObject(VersionApp.class, new ParsedRequestListener<VersionApp>() {
                @Override
                public void onResponse(VersionApp versionApp) {

                    if (versionApp.hasNewVersion()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                        alertDialogBuilder.setTitle(getString(R.string.message_update));
                        alertDialogBuilder.setMessage(getString(R.string.message_update_content))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.btn_dialog_ok), (dialog, id) -> {
                                    // The store listing is opened before the splash finishes, so
                                    // the user lands there instead of in the app.
                                    openStoreListing();
                                    finish();
                                })
                                .setNegativeButton(getString(R.string.btn_dialog_no), (dialog, id) -> {
                                    // Declining also finishes the splash without calling
                                    // navigateNext, so neither the language screen nor home opens
                                    // from here.
                                    dialog.cancel();
                                    finish();
                                });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        // AlertDialog.getButton returns null until the dialog has been shown, so
                        // the button colors are set in the show listener rather than before
                        // show().
                        alertDialog.setOnShowListener(dialog -> {
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        });
                        alertDialog.show();
                    } else {
                        checkStoragePermission();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    checkStoragePermission();
                }
            });
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Entered once storage access is granted, either directly from checkStoragePermission or from
     * onRequestPermissionsResult. Offline it skips every download and goes on with whatever is
     * already stored.
     */
    private void startLoading() {
        if (NetworkUtils.isConnected(getActivity())) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            checkPhrasebookFile(this);
        } else {
            navigateNext();
        }
    }

    private void openChooseLanguage() {
        startActivity(ChooseLanguageActivity.createIntent(this));
        finish();
    }

    /**
     * Exit point of the splash flow. With no language saved in the session prefs it opens
     * ChooseLanguageActivity, otherwise HomeActivity, and in both cases it finishes this activity.
     * It is package-private so NewsListener can call it, and the finish is what makes isFinishing
     * true for the callbacks still pending.
     */
    final void navigateNext() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (getSession().getPrefs().getLanguage() == null) {
            openChooseLanguage();
        } else {
            startActivity(HomeActivity.createIntent(this));
            finish();
        }

    }

    /**
     * Last network step. Videos are saved only when the list is non-empty, so an empty reply keeps
     * what the session already holds. Offline it moves on at once.
     */
    final void loadVideos() {
        if (NetworkUtils.isConnected(this)) {
            ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(nav.getVideos());
            requestBuilder.setTag(this);
            requestBuilder.setPriority(Priority.MEDIUM);
            requestBuilder.build().getAsObjectList(MVideo.class, new ParsedRequestListener<List<MVideo>>() {
                @Override
                public void onResponse(List<MVideo> videos) {
                    // A reply that arrives after the splash has finished is dropped, videos
                    // included.
                    if (!isFinishing()) {
                        if (videos != null && !videos.isEmpty()) {
                            getSession().saveVideos(videos);
                        }
                        navigateNext();
                    }
                }

                @Override
                public void onError(ANError error) {
                    if (!isFinishing()) {
                        navigateNext();
                    }
                }
            });
        } else {
            if (!isFinishing()) {
                navigateNext();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        // With the permission already held, loading starts at once; otherwise the system prompt is
        // shown with request code 1, and the answer arrives in onRequestPermissionsResult, which
        // does not check that code.
        if (permissionHelper.hasPermissions()) {
            startLoading();
        } else {
            permissionHelper.requestPermissions(1);
        }
    }

    /**
     * Fills this app's package id into the store listing address that openStoreListing opens with
     * ACTION_VIEW.
     */
    public String getStoreUrl() {
        return String.format("http://play.google.com/store/apps/details?id=%s&hl=en", "com.norrinia.conversationenglish");
    }

    public void openStoreListing() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getStoreUrl()));
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(ButterKnife.bind(this), false);
        setupToolbar(false);
        onToolbarReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant continues loading just as checkStoragePermission would. A refusal shows a dialog
        // whose two buttons both close the splash.
        if (permissionHelper.allGranted(permissions, grantResults)) {
            startLoading();
        } else {
            AlertDialog mDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_storage_permission)
                    .setMessage(R.string.message_storage_permission)
                    .setNegativeButton(R.string.label_quit, (dialog, which) -> finish())
                    .setPositiveButton(R.string.action_settings, (dialog, which) -> {
                        // Opens this app's details page in system settings, addressed by a package
                        // URI built from getPackageName, then finishes the splash. Nothing here
                        // resumes loading after the user returns from settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }).create();
            mDialog.show();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initContent() {
        super.initContent();
        progressBar = findViewById(R.id.progress);
        // The helper is built for WRITE_EXTERNAL_STORAGE, which checkStoragePermission requires
        // before any phrasebook download into storage starts.
        permissionHelper = new PermissionHelper(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Fallback: move on to the next screen if loading has not finished after 40 seconds
        Single.timer(40, TimeUnit.SECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(e -> (long) -1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // Single.timer emits 0, while onErrorReturn maps any error to -1. That
                    // includes the error the lifecycle binding raises when the activity is
                    // destroyed first. Only the real tick navigates, and only if nothing has
                    // finished the splash yet.
                    if (e != -1 && !isFinishing()) {
                        try {
                            // Stops every pending request, the phrasebook download included,
                            // before the forced move. An exception from cancelling is ignored, so
                            // navigateNext still runs.
                            AndroidNetworking.cancelAll();
                            AndroidNetworking.forceCancelAll();
                        } catch (Exception ex) {
                        }
                        navigateNext();
                    }
                }, Throwable::printStackTrace);

        // Built and handed to AndroidNetworking.initialize before checkForUpdate sends the first request. The
        // three 40-second values match the fallback timer.
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(40, TimeUnit.SECONDS);
        httpClient.readTimeout(40, TimeUnit.SECONDS);
        httpClient.writeTimeout(40, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = httpClient.build();
        // The application context is passed rather than the activity, so the networking setup does
        // not keep a reference to this short-lived screen.
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);

        // The update request is asynchronous, so prepareData on the next line runs while that
        // request is still in flight.
        checkForUpdate();
        getSession().prepareData();
    }

    @SuppressLint("CheckResult")
    private void checkPhrasebookFile(Context context) {
        // Checks for phrasebook.db on an IO thread and emits true if it exists. It emits false if
        // the file is absent or if building the path throws, and the result is handled on the main
        // thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                String phrasebookPath = StorageUtils.getStoragePath(context) + "phrasebook.db";
                File file = new File(phrasebookPath);
                if (file.exists()) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The stream carries Object, hence equals(true). False means no database on disk: a
            // toast tells the user and the zip is downloaded. True goes straight to the news
            // request.
            if (!o.equals(true)) {
                if (!isFinishing()) {
                    this.showLongToast(R.string.string_down_phrase);
                    downloadPhrasebook(context, "phrasebook");
                }

            } else {
                if (NetworkUtils.isConnected(SplashActivity.this)) {
                    ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(nav.getNews());
                    requestBuilder.setTag(SplashActivity.this);
                    requestBuilder.setPriority(Priority.MEDIUM);
                    // NewsListener gives this branch the same news handling as
                    // onPhrasebookDownloaded: it saves non-empty news and then calls loadVideos,
                    // or calls navigateNext on error.
                    requestBuilder.build().getAsObjectList(News.class, new NewsListener(SplashActivity.this));
                } else {
                    if (!isFinishing()) {
                        navigateNext();
                    }
                }
            }
        }, e -> {
            e.printStackTrace();
        });
    }

    /**
     * Downloads the zip into the storage folder, unzips it there on an IO thread and hands the
     * unzip result to onPhrasebookDownloaded. For fileName "phrasebook" the request address is
     * nav.getPhrase() + "phrasebook.zip" and the saved file is getStoragePath + "phrasebook.zip",
     * which is the same path the unzip step reads. A failed download or no network each move on
     * with navigateNext.
     */
    private void downloadPhrasebook(Context context, final String fileName) {
        if (NetworkUtils.isConnected(this)) {
            ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(nav.getPhrase() + fileName + ".zip", StorageUtils.getStoragePath(context), fileName + ".zip");
            downloadBuilder.setTag("downphrasebook");
            downloadBuilder.setPriority(Priority.MEDIUM);
            downloadBuilder.build().startDownload(new DownloadListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onDownloadComplete() {
                    if (!isFinishing()) {
                        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                            try {
                                String pathFile = StorageUtils.getStoragePath(context) + fileName + ".zip";
                                if (!emitter.isDisposed()) {
                                    // Whatever AudioDownloader.unzip returns is passed on
                                    // unchanged, and onPhrasebookDownloaded then decides from it
                                    // whether the zip or the database is deleted.
                                    emitter.onNext(AudioDownloader.unzip(pathFile, StorageUtils.getStoragePath(context)));
                                    emitter.onComplete();
                                }

                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                    emitter.onComplete();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o ->
                                onPhrasebookDownloaded(context, o, fileName), e -> {
                            // A throwing unzip skips news and videos and goes straight to the next
                            // screen.
                            if (!isFinishing()) {
                                navigateNext();
                            }
                        });
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (!isFinishing()) {
                        navigateNext();
                    }
                }
            });
        } else {
            if (!isFinishing()) {
                navigateNext();
            }
        }
    }

    /**
     * The zip is deleted only when isComplete equals Boolean true; any other result leaves it on
     * disk and removes the partly written phrasebook.db, which checkPhrasebookFile would take as
     * present. News is fetched either way, with the same follow-up as NewsListener.
     */
    private void onPhrasebookDownloaded(Context context, Object isComplete, String fileName) {
        if (isComplete.equals(true)) {
            File file = new File(StorageUtils.getStoragePath(context) + fileName + ".zip");
            file.delete();
        } else {
            new File(StorageUtils.getStoragePath(context) + "phrasebook.db").delete();
        }

        if (NetworkUtils.isConnected(SplashActivity.this)) {
            ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(nav.getNews());
            requestBuilder.setTag(SplashActivity.this);
            requestBuilder.setPriority(Priority.MEDIUM);
            requestBuilder.build().getAsObjectList(News.class, new ParsedRequestListener<List<News>>() {
                @Override
                public void onResponse(List<News> news) {
                    if (!isFinishing()) {
                        if (news != null && !news.isEmpty()) {
                            getSession().saveNews(news);
                        }
                        loadVideos();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    if (!isFinishing()) {
                        navigateNext();
                    }
                }
            });
        } else {
            if (!isFinishing()) {
                navigateNext();
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

}

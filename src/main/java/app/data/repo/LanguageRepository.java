/*
 * Gives screens a single entry point for conversation topics, the phrasebook, videos, news,
 * bundled language lists, stored preferences and online translation. Database queries run on the
 * io scheduler and deliver on the main thread, and their results reach a Callback through
 * onResult, or through onFinished when a screen is closing or a step fails. Most streams are tied
 * to the activity passed to withLifecycle, so that method must run before any of those loaders.
 * Translations are looked up first in a local store keyed by the current language, then fetched
 * from Google, then from Yandex, and each result that reaches a non-null callback is saved back
 * under the same key.
 */
package app.data.repo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.english.core.repo.prefs.AppPreferences;
import app.data.storage.NewsRealmStore;
import app.data.storage.NewsStore;
import app.data.storage.MeanVideoRealmStore;
import app.data.storage.MeanVideoStore;
import app.data.storage.OtherLanguageRealmStore;
import app.data.storage.OtherLanguageStore;
import app.data.storage.VideoRealmStore;
import app.data.storage.VideoStore;
import app.util.NetworkUtils;

import io.reactivex.Observable;

import com.androidnetworking.error.ANError;
import com.norrinia.conversation.data.datahelper.ConversationRepository;
import com.norrinia.conversation.data.datahelper.PhrasebookDatabaseHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.MVideo;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversationenglish.R;
import com.google.gson.Gson;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query and translation target takes the current language from prefs, so changing the
 * language in prefs changes later results without rebuilding this object.
 */
public class LanguageRepository implements TranslationApi {

    /**
     * Used to open raw resources, to check connectivity before a Google request and to build the
     * stores.
     */
    private Context context;
    /**
     * Source of the language code passed to every query, store lookup and translation call, and
     * holder of the flags that the pass-through methods read and write.
     */
    private AppPreferences prefs;
    private ConversationRepository conversationRepo;
    private PhrasebookDatabaseHelper phrasebookRepo;
    private NewsStore newsStore;
    private OtherLanguageStore textMeaningStore;
    private MeanVideoStore videoMeaningStore;
    private VideoStore videoStore;
    /**
     * Set only by withLifecycle. Stream binding calls lifecycle() on it and result delivery calls
     * isFinishing() on it, so it must be set first.
     */
    private RxAppCompatActivity lifecycleProvider;

    /**
     * Builds every store from the same context. The conversation repository comes from
     * getInstance, while each of the others is created new for this object.
     */
    public LanguageRepository(Context context) {
        this.context = context;
        this.prefs = new AppPreferences(context);
        this.conversationRepo = ConversationRepository.getInstance(context);
        this.phrasebookRepo = new PhrasebookDatabaseHelper(context);
        this.newsStore = new NewsRealmStore(context);
        this.textMeaningStore = new OtherLanguageRealmStore(context);
        this.videoMeaningStore = new MeanVideoRealmStore(context);
        this.videoStore = new VideoRealmStore(context);
    }

    /**
     * Returns this so that a screen can build and bind in a single expression.
     */
    public LanguageRepository withLifecycle(RxAppCompatActivity provider) {
        this.lifecycleProvider = provider;
        return this;
    }

    // Preferences

    public AppPreferences getPrefs() {
        return prefs;
    }

    /**
     * Opens the conversation database at start-up, so that the bundled copy is in place before
     * the first screen reads it.
     */
    public void prepareData() {
        conversationRepo.openDatabase();
    }

    /**
     * Reads the answer from prefs; nothing else is checked here.
     */
    public boolean canShowRating() {
        return prefs.canShowRating();
    }

    // Topics & Conversations

    @SuppressLint("CheckResult")
    public void loadCategories(int categoryId, Callback<List<Category>> callback) {
        // The query is bound to the activity lifecycle and runs on io. Its one item is delivered
        // on the main thread. When the binding ends the stream at the activity's matching end
        // event, no item arrives and the callback is not called.
        conversationRepo.getCategories(prefs.getLanguage(), categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // Because onErrorReturn sits above doOnError and the error consumer, a failing
                    // query reaches the callback as onResult with an empty list, not as
                    // onFinished.
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(categories -> {
                    // A result that arrives while the activity is finishing is dropped, and
                    // onFinished is called in its place.
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(categories);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Has the same shape as loadCategories: a query error yields an empty list, and a finishing
     * activity gets onFinished.
     */
    @SuppressLint("CheckResult")
    public void loadConversations(int categoryId, Callback<List<Conversation>> callback) {
        conversationRepo.getConversations(prefs.getLanguage(), categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(conversations -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(conversations);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Same pipeline as loadConversations, over the preview query for the category.
     */
    @SuppressLint("CheckResult")
    public void loadPreviewConversations(int categoryId, Callback<List<Conversation>> callback) {
        conversationRepo.getPreviewConversations(prefs.getLanguage(), categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(conversations -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(conversations);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Same pipeline for a single category, except that a failed query yields a new empty Category
     * rather than an error.
     */
    @SuppressLint("CheckResult")
    public void loadCategory(int categoryId, Callback<Category> callback) {
        conversationRepo.getCategory(prefs.getLanguage(), categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new Category();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(category -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(category);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Needs no withLifecycle call, since lifecycleProvider is never touched here.
     */
    @SuppressLint("CheckResult")
    public void loadRandomFavorite(Callback<Conversation> callback) {
        // Unlike the other loaders, this one is not bound to the lifecycle and does not check
        // isFinishing, so the result can arrive after the host has started finishing. It reads the
        // same starred list as loadRandomFavorites and passes on only its first element.
        conversationRepo.queryFavoriteConversations(prefs.getLanguage(), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // When the query fails, this empty list goes on to the consumer below.
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(conversations -> {
                    // For an empty list, get(0) throws inside the consumer. RxJava passes that to
                    // the error consumer, so the caller gets onFinished, not a result.
                    if (callback != null && conversations != null) {
                        callback.onResult(conversations.get(0));
                    } else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Uses getFavoriteConversations with the current language and delivers the whole list through
     * the usual bound pipeline.
     */
    @SuppressLint("CheckResult")
    public void loadFavoriteConversations(Callback<List<Conversation>> callback) {
        conversationRepo.getFavoriteConversations(prefs.getLanguage())
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(conversations -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(conversations);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * Reads the same query and flag as loadRandomFavorite but passes on the whole list, and it is
     * bound to the lifecycle.
     */
    @SuppressLint("CheckResult")
    public void loadRandomFavorites(Callback<List<Conversation>> callback) {
        // The true flag picks one favourite at random. loadFavoriteConversations uses
        // getFavoriteConversations instead.
        conversationRepo.queryFavoriteConversations(prefs.getLanguage(), true)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(conversations -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(conversations);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    public void markRead(int categoryId) {
        // The call is fire-and-forget: subscribe() has no consumers, so the caller learns nothing
        // of the outcome, and any error goes to RxJava's global error handler. markTested,
        // markPracticed and markLearned below work the same way.
        conversationRepo.markRead(categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void markTested(int categoryId) {
        conversationRepo.markTested(categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void markPracticed(int categoryId) {
        conversationRepo.markPracticed(categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void markLearned(int categoryId) {
        conversationRepo.markLearned(categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void removeFavorite(Conversation conversation, Callback<Boolean> callback) {
        // Sends the conversation's id. The Boolean from the repository is passed on unchanged, and
        // an error yields onFinished.
        conversationRepo.removeFavorite(conversation.getId())
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(isSuccess);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    @SuppressLint("CheckResult")
    public void addFavorite(Conversation conversation, Callback<Boolean> callback) {
        // Mirror of removeFavorite, calling addFavorite on the same id.
        conversationRepo.addFavorite(conversation.getId())
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(isSuccess);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    // Language list

    @SuppressLint("CheckResult")
    public void loadLanguageList(Callback callback) {
        // Reads the bundled language list and parses it off the main thread. It emits a single
        // list and then completes, and the raw Callback type passes that list on as an Object.
        Observable.create(emitter -> {
            List languages = new ArrayList<>();

            String json = null;
            try {
                // The raw resource is read whole. The buffer is sized from available() and filled
                // by one read() call, and the bytes are decoded as UTF-8.
                InputStream is = context.getResources().openRawResource(R.raw.language);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                // After an IOException the empty list is emitted and the stream completes.
                // Execution still goes on to the parse below, and whatever that emits afterwards
                // is ignored by the completed stream.
                ex.printStackTrace();
                if (!emitter.isDisposed()) {
                    emitter.onNext(languages);
                    emitter.onComplete();
                }
            }

            // LanguageListType supplies the generic list type that Gson needs, because the element
            // type cannot be passed as a plain Class.
            Type listType = new LanguageListType(this).getType();
            languages = new Gson().fromJson(json, listType);

            // The emitter is checked first, so a subscriber that has disposed, for instance
            // through the lifecycle binding, gets nothing.
            if (!emitter.isDisposed()) {
                emitter.onNext(languages);
                emitter.onComplete();
            }
        })
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(languages -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(languages);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    //load list language for other language
    @SuppressLint("CheckResult")
    public void loadOtherLanguageList(final Callback callback) {
        // Same steps as loadLanguageList, reading the otherlanguage resource and parsing it with
        // OtherLanguageListType.
        Observable.create(emitter -> {
            List languages = new ArrayList<>();

            String json = null;
            try {
                InputStream is = context.getResources().openRawResource(R.raw.otherlanguage);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                if (!emitter.isDisposed()) {
                    emitter.onNext(languages);
                    emitter.onComplete();
                }
            }

            Type listType = new OtherLanguageListType(this).getType();
            languages = new Gson().fromJson(json, listType);

            if (!emitter.isDisposed()) {
                emitter.onNext(languages);
                emitter.onComplete();
            }
        })
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Object languages) -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(languages);
                    else if (callback != null)
                        callback.onFinished();
                }, (Throwable throwable) -> {
                    if (callback != null) callback.onFinished();
                });
    }

    /**
     * This method and the ones after it up to resetAdCount pass straight through to prefs.
     * markSetupDone stores true through setSetupDone.
     */
    public boolean isLanguageReady() {
        return prefs.isLanguageReady();
    }

    public void setRated(boolean rated) {
        prefs.setRated(rated);
    }

    public boolean isSetupDone() {
        return prefs.isSetupDone();
    }

    public void markVideosDownloaded() {
        prefs.markVideosDownloaded();
    }

    public void setVoice(String voice) {
        prefs.setVoice(voice);
    }

    public boolean hasSavedLanguage() {
        return prefs.hasSavedLanguage();
    }

    public void markSetupDone() {
        prefs.setSetupDone(true);
    }

    public void resetAdCount() {
        prefs.resetAdCount();
    }

    // Videos

    public void loadFavoriteVideos(final Callback<List<MVideo>> callback) {
        // Runs synchronously on the calling thread. The callback gets the store's list before this
        // method returns, and any exception from the store becomes onFinished. With a null
        // callback the store is not read.
        if (callback != null) {
            try {
                List<MVideo> videos = videoStore.getFavoriteVideos();
                callback.onResult(videos);
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFinished();
            }
        }
    }

    public boolean hasDownloadedVideos() {
        return prefs.hasDownloadedVideos();
    }

    public void saveVideos(List<MVideo> videos) {
        // The downloaded flag is set before the store write, so it is set even if saveVideos then
        // throws.
        markVideosDownloaded();
        videoStore.saveVideos(videos);
    }

    public void updateVideo(MVideo video) {
        videoStore.updateVideo(video);
    }

    public void loadVideos(final Callback<List<MVideo>> callback) {
        if (callback != null) {
            try {
                List<MVideo> videos = videoStore.getAllVideos();
                callback.onResult(videos);
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFinished();
            }
        }
    }

    public void markVideoSeen(MVideo video) {
        // The change is persisted with saveVideo, so the mutated object passed in and the stored
        // copy agree.
        video.setIsSee(1);
        videoStore.saveVideo(video);
    }

    // News

    public void loadChannelNews(final Callback<List<News>> callback) {
        // Synchronous read on the calling thread, in the same form as loadVideos.
        if (callback != null) {
            try {
                // Reads channel news. loadAllNews reads the full set from getAllNews.
                List<News> news = newsStore.getChannelNews();
                callback.onResult(news);
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFinished();
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadAllNews(final Callback<List<News>> callback) {
        if (callback != null) {
            try {
                // Reads every stored news item synchronously, and any store exception becomes
                // onFinished.
                List<News> news = newsStore.getAllNews();
                callback.onResult(news);
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFinished();
            }
        }
    }

    @SuppressLint("CheckResult")
    public void saveNews(List<News> newsList) {
        // Hands the list straight to the news store.
        newsStore.saveNews(newsList);
    }

    // Translation

    /**
     * The root (scheme and host) of a translation address: the setting "conversation.translate"
     * (a system property) when it is set, else the service's own.
     */
    private static String translationRoot(String serviceRoot) {
        // Any Java system property named "conversation.translate" replaces the root for both the
        // Google and the Yandex request builders.
        return System.getProperty("conversation.translate", serviceRoot);
    }

    private Observable<String> translateWithGoogle(final String text, final String srcLang, final String targetLang) {
        // Always emits exactly one string, never an error. It is the translation, or "" when
        // offline or when anything fails, and callers read "" as the signal to try Yandex.
        return Observable.fromCallable(() -> {
            try {
                // When there is no connection the request is skipped, so it costs nothing before
                // falling back.
                if (NetworkUtils.isConnected(context)) {
                    String translation = requestGoogleTranslation(text, srcLang, targetLang);
                    // TextUtils.isEmpty covers both the null and the empty string that
                    // requestGoogleTranslation can return.
                    if (!TextUtils.isEmpty(translation)) return translation;
                }
            } catch (Throwable ignored) {
            }
            // Every failure, whether thrown or an empty answer, collapses into this single empty
            // result.
            return "";
        });
    }

    /**
     * Sends one asynchronous GET request to the Yandex translate endpoint, from English into the
     * current language. For example, with language "fr" the lang value is "en-fr".
     */
    public void translateWithYandex(String text, Callback<String> callback) {
        // Drop any request still pending under the same tag
        com.androidnetworking.AndroidNetworking.cancel("yandex");
        // The braced names in the template are filled by the addPathParameter calls below. The tag
        // set here is what the cancel call above matches on.
        com.androidnetworking.common.ANRequest.GetRequestBuilder builder = com.androidnetworking.AndroidNetworking.get(translationRoot("https://translate.yandex.net/") + "api/v1.5/tr" +
                ".json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]")
                .addPathParameter("key", "YOUR_YANDEX_API_KEY")
                .addPathParameter("text", text)
                .addPathParameter("lang", "en-" + prefs.getLanguage())
                .addPathParameter("format", "html")
                .addPathParameter("options", "1")
                .setTag("yandex")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM);
        // The listener runs when the network library delivers the JSON object or an error.
        builder.build().getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        // A response whose code is not 200, or whose text is empty, calls neither
                        // onResult nor onFinished, so the caller hears nothing back.
                        if (response.getInt("code") == 200) {
                            // getString returns the JSON array of results as text. For example,
                            // ["Bonjour"] is the raw text, and the two replace calls below strip
                            // it to Bonjour.
                            String res = response.getString("text");
                            if (callback != null && !TextUtils.isEmpty(res)) {
                                Log.d("OtherLanguage", "search api yandex ok: " + res);
                                // Only the outer bracket-and-quote pairs are removed. A result
                                // holding several strings keeps the "," separators between them.
                                res = res.replace("[\"", "").replace("\"]", "");
                                callback.onResult(res);
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // A missing code or text field throws JSONException, which is reported as
                    // onFinished.
                    if (callback != null) callback.onFinished();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Network and HTTP failures from the library end here.
                if (callback != null) callback.onFinished();
            }
        });
    }

    /**
     * Makes a blocking HTTP request, so it must run off the main thread, as translateWithGoogle
     * does inside fromCallable. It returns the first translated segment, or null or "" when there
     * is none.
     */
    private String requestGoogleTranslation(String text, String srcLang, String targetLang) throws IOException {
        // The query is built so that sl takes the pair. For example, srcLang "en", targetLang "fr"
        // and text "hello world" give client=gtx&sl=en&tl=fr&dt=t&q=hello+world after URL
        // encoding.
        try {
            // Set the language pair.
            String langpair = srcLang + "&tl=" + targetLang;
            // Set the parameters to translate. Here the source text value.
            String encodedText = URLEncoder.encode(text, "UTF-8");

            // Build the query string.
            String query = translationRoot("https://translate.googleapis.com/") + "translate_a/single?client=gtx&sl=" + langpair + "&dt=t&q=" + encodedText;

            // Open the connection to the translate service.
            URLConnection connection = new URL(query).openConnection();
            // Sends a desktop browser User-Agent header on the request.
            connection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            // Obtain the Json content from the RESTful service.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            try {
                // Only the first line of the body is read, and the reader is closed even when
                // readLine throws.
                inputLine = in.readLine();
            } finally {
                in.close();
            }
            // A null or empty line is returned as it is, and translateWithGoogle treats both as no
            // result.
            if (inputLine == null || inputLine.equals("")) {
                return inputLine;
            }

            System.out.println(inputLine + "\n\n");

            // Get the message translated obtained from the json message
            String[] parts = inputLine.substring(2, inputLine.indexOf("]]") + 1).split("(?<!\\\\)\"");
            // The line before this one keeps the text from index 2 up to the first "]]" and splits
            // it on quotes that are not escaped. For [[["Bonjour","hello",null]],...] that gives
            // parts "[", "Bonjour", ",", "hello" and so on, so parts[1] is the first translated
            // segment.
            if (parts.length > 1) {
                // The first replace turns each literal backslash-n into a real line break.
                // replaceAll then drops the backslash from any other escaped character, so \"
                // becomes ".
                return parts[1].replace("\\n", "\n").replaceAll("\\\\(.)", "$1");
            }
            // No quoted segment was found, so null is returned, which the caller also treats as
            // empty.
            return null;
        } catch (IOException ex) {
            // The IOException is swallowed here, so the throws clause on this method is never used
            // by this path.
            return null;
        }
    }

    /**
     * Checks the video-meaning store for key in the current language. On a miss it translates text
     * from English with Google and falls back to Yandex. Unlike the other translators, it binds to
     * the lifecycle observable passed in, which shadows the field of the same name.
     */
    public void lookupVideoMeaning(String key, String text, int pos, Observable<com.trello.rxlifecycle3.android.ActivityEvent> lifecycleProvider, Callback<String> callback) {
        // The store is looked up by key and language together, so one key can hold a separate
        // meaning for each language.
        String result = videoMeaningStore.getMeanVideoWord(key, prefs.getLanguage());
        Log.d("MEANVIDEO", "get mean : " + result);
        // Only a null or empty stored value sends the request to the network. A stored value goes
        // straight to the callback on the calling thread.
        if (TextUtils.isEmpty(result)) {
            // Google is tried first and bound to the caller's lifecycle. Its result arrives on the
            // main thread.
            translateWithGoogle(text, "en", prefs.getLanguage())
                    .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        // translateWithGoogle does not emit errors. Any error that got here would
                        // still be turned into "", which the consumer routes to Yandex.
                        throwable.printStackTrace();
                        return "";
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) callback.onFinished();
                    })
                    .subscribe(translation -> {
                        // A non-empty Google result is delivered first and then saved under key.
                        // An empty result, or a null callback, falls through to Yandex.
                        if (callback != null && !TextUtils.isEmpty(translation)) {
                            callback.onResult(translation);
                            // Saving happens on the main thread, after the callback has run.
                            saveMeaning(key, translation);
                        } else {
                            // The Yandex result is saved under the same key. When Yandex gives no
                            // usable text, the caller receives nothing, as described in
                            // translateWithYandex.
                            translateWithYandex(text, new Callback<String>() {
                                @Override
                                public void onResult(String result) {
                                    if (callback != null) {
                                        callback.onResult(result);
                                        saveMeaning(key, result);
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    if (callback != null) callback.onFinished();
                                }
                            });
                        }
                    }, throwable -> {
                        // Reached only when the consumer itself throws, for example from the
                        // callback, and it then retries through Yandex.
                        translateWithYandex(text, new Callback<String>() {
                            @Override
                            public void onResult(String result) {
                                if (callback != null) {
                                    callback.onResult(result);
                                    saveMeaning(key, result);
                                }
                            }

                            @Override
                            public void onFinished() {
                                if (callback != null) callback.onFinished();
                            }
                        });
                    });
        } else {
            // When the stored meaning is found, the callback gets it right away on the calling
            // thread.
            if (callback != null) callback.onResult(result);
        }
    }

    /**
     * Writes to the video-meaning store under the current language, which pairs with the lookup in
     * lookupVideoMeaning.
     */
    public void saveMeaning(String word, String result) {
        videoMeaningStore.saveMeanVideo(word, result, prefs.getLanguage());
    }

    @SuppressLint("CheckResult")
    public void translateWithFallback(String key, String sentences, int pos, Callback<String> callback) {

        // Uses the category-meaning store, the one getCachedMeaning also reads. This stream is not
        // bound to any lifecycle, so it does not need withLifecycle.
        String result = textMeaningStore.getCateMeaning(key, prefs.getLanguage());
        if (TextUtils.isEmpty(result)) {
            Log.d("OtherLanguage", "search api : ");
            // Has the same Google-then-Yandex order as lookupVideoMeaning, with results saved by
            // saveTranslation.
            translateWithGoogle(sentences, "en", prefs.getLanguage())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                        return "";
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) callback.onFinished();
                    })
                    .subscribe(text -> {
                        // Empty Google output, including every failure that translateWithGoogle
                        // collapses to "", sends the request to Yandex.
                        if (callback != null && !TextUtils.isEmpty(text)) {
                            callback.onResult(text);
                            saveTranslation(key, text);
                            Log.d("OtherLanguage", "search api gg ok : " + text);
                        } else {
                            Log.d("OtherLanguage", "search api yandex : ");
                            translateWithYandex(sentences, new Callback<String>() {
                                @Override
                                public void onResult(String result) {
                                    if (callback != null) {
                                        callback.onResult(result);
                                        saveTranslation(key, result);
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    if (callback != null) callback.onFinished();
                                }
                            });
                        }

                    }, throwable -> {
                        translateWithYandex(sentences, new Callback<String>() {
                            @Override
                            public void onResult(String result) {
                                if (callback != null) {
                                    callback.onResult(result);
                                    saveTranslation(key, result);
                                }
                            }

                            @Override
                            public void onFinished() {
                                if (callback != null) callback.onFinished();
                            }
                        });
                    });
        }
        else {
            // Unlike the other branches, the callback is not checked for null here before use.
            callback.onResult(result);
            Log.d("OtherLanguage", "get mean from history : " + result);
        }

    }

    /**
     * Stores into the category-meaning table under the current language. translateWithFallback and
     * getCachedMeaning read the same table.
     */
    public void saveTranslation(String key, String result) {
        textMeaningStore.saveCateMeaning(key, result, prefs.getLanguage());
    }

    @Override
    @SuppressLint("CheckResult")
    public void fetchTranslation(String key, String sentences, int pos, Callback<String> callback) {
        // Uses the conversation-meaning store (getConMeaning and saveConMeaning), which is
        // separate from the category table used by translateWithFallback. The stream is bound to
        // lifecycleProvider, so withLifecycle must be called first.
        String result = textMeaningStore.getConMeaning(key, prefs.getLanguage());
        if (TextUtils.isEmpty(result)) {
            Log.d("OtherLanguage", "search api : ");
            // Follows the same fallback order as translateWithFallback, and results are written
            // with saveHistory.
            translateWithGoogle(sentences, "en", prefs.getLanguage())
                    .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                        return "";
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) callback.onFinished();
                    })
                    .subscribe(text -> {
                        if (callback != null && !TextUtils.isEmpty(text)) {
                            callback.onResult(text);
                            // The save goes to the conversation-meaning store, so a repeat call
                            // with the same key and language is served from it without any network
                            // request.
                            saveHistory(key, text);
                            Log.d("OtherLanguage", "search api gg ok : " + text);
                        } else {
                            Log.d("OtherLanguage", "search api yandex : ");
                            translateWithYandex(sentences, new Callback<String>() {
                                @Override
                                public void onResult(String result) {
                                    if (callback != null) {
                                        callback.onResult(result);
                                        saveHistory(key, result);
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    if (callback != null) callback.onFinished();
                                }
                            });
                        }

                    }, throwable -> {
                        translateWithYandex(sentences, new Callback<String>() {
                            @Override
                            public void onResult(String result) {
                                if (callback != null) {
                                    callback.onResult(result);
                                    saveHistory(key, result);
                                }
                            }

                            @Override
                            public void onFinished() {
                                if (callback != null) callback.onFinished();
                            }
                        });
                    });
        } else {
            if (callback != null) callback.onResult(result);
            Log.d("OtherLanguage", "get mean from history : " + result);
        }
    }

    /**
     * Reads only the local category-meaning store and never the network. The value may be null or
     * empty when nothing is stored, and it is passed on as it is.
     */
    public void getCachedMeaning(String key, Callback<String> callback) {
        if (callback != null) {
            callback.onResult(textMeaningStore.getCateMeaning(key, prefs.getLanguage()));
        }
    }

    /**
     * Writes to the store that fetchTranslation reads, keyed by word and the current language.
     */
    public void saveHistory(String word, String result) {
        Log.d("OtherLanguage", "save history ");
        textMeaningStore.saveConMeaning(word, result, prefs.getLanguage());
    }

    @Override
    public String getVoice() {
        return prefs.getVoice();
    }

    // Phrasebook

    @SuppressLint("CheckResult")
    public void loadPhrasebookCategories(Callback<List<PhrasebookCategory>> callback) {
        // Uses the same bound pipeline as the topic loaders. A query error yields an empty list.
        phrasebookRepo.getPhrasebookCategories()
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(categories -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(categories);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    @SuppressLint("CheckResult")
    public void loadPhrasebookPhrases(String categoryId, Callback<List<PhrasebookPhrase>> callback) {
        // The id "1111", compared ignoring case, loads the favourite phrases in the current
        // language rather than a category. Any other id is looked up as a category. A null
        // categoryId throws here.
        if (categoryId.equalsIgnoreCase("1111")) {
            // Favourites are filtered by the current language only.
            phrasebookRepo.getFavoritePhrases(prefs.getLanguage())
                    .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                        return new ArrayList<>();
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) callback.onFinished();
                    })
                    .subscribe(phrases -> {
                        if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                            callback.onResult(phrases);
                        else if (callback != null)
                            callback.onFinished();
                    }, throwable -> {
                        if (callback != null) callback.onFinished();
                    });
        } else {
            // Category phrases are queried by id and the current language.
            phrasebookRepo.getPhrasesByCategory(categoryId, prefs.getLanguage())
                    .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                        return new ArrayList<>();
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) callback.onFinished();
                    })
                    .subscribe(phrases -> {
                        if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                            callback.onResult(phrases);
                        else if (callback != null)
                            callback.onFinished();
                    }, throwable -> {
                        if (callback != null) callback.onFinished();
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void searchPhrasebook(String query, String language, Callback<List<PhrasebookPhrase>> callback) {
        // The language argument is passed as it is rather than taken from prefs, so callers can
        // search in a language other than the current one.
        phrasebookRepo.getPhrasesByLanguage(query, language)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(phrases -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(phrases);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    @SuppressLint("CheckResult")
    public void loadPhrasebookCategory(String categoryId, Callback<PhrasebookCategory> callback) {
        // There is no onErrorReturn here. A failed lookup reaches both doOnError and the error
        // consumer, and each of them calls onFinished.
        phrasebookRepo.getPhrasebookCategory(categoryId)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(category -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(category);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateFlag(String phraseId, String isFlag, Callback<Boolean> callback) {
        // Passes the phrase id and flag string straight to the store. A failure becomes false
        // through onErrorReturn, so the caller sees onResult(false) rather than onFinished.
        phrasebookRepo.updateFavorite(phraseId, isFlag)
                .compose(com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindActivity(lifecycleProvider.lifecycle()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return false;
                })
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) callback.onFinished();
                })
                .subscribe(isSuccess -> {
                    if (callback != null && lifecycleProvider != null && !lifecycleProvider.isFinishing())
                        callback.onResult(isSuccess);
                    else if (callback != null)
                        callback.onFinished();
                }, throwable -> {
                    if (callback != null) callback.onFinished();
                });
    }
}

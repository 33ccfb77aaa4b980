/*
 * Wraps an optional inner callback so that each non-empty payload is passed on, then saved through
 * saveMeaning under the key fixed at construction.
 */
package app.data.repo;

import android.text.TextUtils;

class SaveMeaningCallback implements Callback<String> {
    final LanguageRepository repository;
    final Callback inner;
    /**
     * The key is captured at construction because onResult is given only the payload.
     */
    final String key;

    SaveMeaningCallback(LanguageRepository repository, Callback inner, String key) {
        this.repository = repository; this.inner = inner; this.key = key;
    }

    /**
     * Empty or null payloads are dropped. Otherwise inner is notified, then the payload is stored
     * under key.
     */
    @Override public void onResult(String payload) {
        if (TextUtils.isEmpty(payload)) return;
        if (inner != null) inner.onResult(payload);
        // The save follows forwarding, so inner has the payload even if saveMeaning throws.
        repository.saveMeaning(key, payload);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

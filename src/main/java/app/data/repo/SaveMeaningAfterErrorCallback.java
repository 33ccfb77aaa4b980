/*
 * Wraps an optional inner callback so that each non-empty result is handed on and then stored as
 * the meaning of the word captured at construction.
 */
package app.data.repo;

import android.text.TextUtils;

class SaveMeaningAfterErrorCallback implements Callback<String> {
    final LanguageRepository repository;
    final Callback inner;
    /**
     * The storage key for saveMeaning; onResult receives only the result, so the key must be held
     * here.
     */
    final String word;

    SaveMeaningAfterErrorCallback(LanguageRepository repository, Callback inner, String word) {
        this.repository = repository; this.inner = inner; this.word = word;
    }

    /**
     * Empty or null results are dropped. Otherwise inner is notified, then the result is stored
     * under word.
     */
    @Override public void onResult(String result) {
        if (TextUtils.isEmpty(result)) return;
        if (inner != null) inner.onResult(result);
        // This runs after inner is told, so a failing save does not withhold the result from the
        // caller.
        repository.saveMeaning(word, result);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

/*
 * Wraps an optional inner callback so that each non-empty string result is passed on and then
 * recorded in repository history together with the source text fixed at construction.
 */
package app.data.repo;

import android.text.TextUtils;

class SaveHistoryCallback implements Callback<String> {
    final LanguageRepository repository;
    final Callback inner;
    /**
     * Kept because onResult is given only the result, yet history needs both halves of the pair.
     */
    final String sourceText;

    SaveHistoryCallback(LanguageRepository repository, Callback inner, String sourceText) {
        this.repository = repository; this.inner = inner; this.sourceText = sourceText;
    }

    /**
     * Empty or null results are neither forwarded nor recorded. Inner hears first, then the pair
     * goes to history.
     */
    @Override public void onResult(String translation) {
        if (TextUtils.isEmpty(translation)) return;
        if (inner  != null) inner.onResult(translation);
        // Forwarding comes first, so the caller receives the result even when saveHistory fails.
        repository.saveHistory(sourceText, translation);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

/*
 * Wraps an optional inner callback so that each non-empty translation is forwarded and then cached
 * through saveTranslation, keyed by the source text fixed at construction.
 */
package app.data.repo;

import android.text.TextUtils;

class SaveTranslationCallback implements Callback<String> {
    final LanguageRepository repository;
    final Callback inner;
    /**
     * Stored up front because onResult is handed only the translation.
     */
    final String sourceText;

    SaveTranslationCallback(LanguageRepository repository, Callback inner, String sourceText) {
        this.repository = repository; this.inner = inner; this.sourceText = sourceText;
    }

    /**
     * Empty or null results are neither forwarded nor cached. The inner callback hears first, then
     * the translation is saved.
     */
    @Override public void onResult(String translation) {
        if (TextUtils.isEmpty(translation)) return;
        if (inner  != null) inner.onResult(translation);
        // The cache write comes after forwarding, so a failing save cannot withhold the result
        // from inner.
        repository.saveTranslation(sourceText, translation);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

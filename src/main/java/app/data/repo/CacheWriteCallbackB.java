package app.data.repo;

import android.text.TextUtils;

class CacheWriteCallbackB implements Callback<String> {
    final LanguageRepository r;
    final Callback inner;
    final String sourceText;

    CacheWriteCallbackB(LanguageRepository r, Callback inner, String sourceText) {
        this.r = r; this.inner = inner; this.sourceText = sourceText;
    }

    /**
     * Empty or null results are neither forwarded nor cached. The inner callback hears first, then
     * the translation is saved.
     */
    @Override public void onResult(String translation) {
        if (TextUtils.isEmpty(translation)) return;
        if (inner  != null) inner.onResult(translation);
        r.saveTranslation(sourceText, translation);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

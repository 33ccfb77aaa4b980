package app.data.repo;

import android.text.TextUtils;

class CacheWriteCallbackZ implements Callback<String> {
    final LanguageRepository r;
    final Callback inner;
    final String sourceText;

    CacheWriteCallbackZ(LanguageRepository r, Callback inner, String sourceText) {
        this.r = r; this.inner = inner; this.sourceText = sourceText;
    }

    /**
     * Empty or null results are neither forwarded nor recorded. Inner hears first, then the pair
     * goes to history.
     */
    @Override public void onResult(String translation) {
        if (TextUtils.isEmpty(translation)) return;
        if (inner  != null) inner.onResult(translation);
        r.saveHistory(sourceText, translation);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

package app.data.repo;

import android.text.TextUtils;

class CacheWriteCallbackE implements Callback<String> {
    final LanguageRepository r;
    final Callback inner;
    final String word;

    CacheWriteCallbackE(LanguageRepository r, Callback inner, String word) {
        this.r = r; this.inner = inner; this.word = word;
    }

    /**
     * Empty or null results are dropped. Otherwise inner is notified, then the result is stored
     * under word.
     */
    @Override public void onResult(String result) {
        if (TextUtils.isEmpty(result)) return;
        if (inner != null) inner.onResult(result);
        r.saveMeaning(word, result);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

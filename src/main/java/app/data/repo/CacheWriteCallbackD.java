package app.data.repo;

import android.text.TextUtils;

class CacheWriteCallbackD implements Callback<String> {
    final LanguageRepository r;
    final Callback inner;
    final String key;

    CacheWriteCallbackD(LanguageRepository r, Callback inner, String key) {
        this.r = r; this.inner = inner; this.key = key;
    }

    /**
     * Empty or null payloads are dropped. Otherwise inner is notified, then the payload is stored
     * under key.
     */
    @Override public void onResult(String payload) {
        if (TextUtils.isEmpty(payload)) return;
        if (inner != null) inner.onResult(payload);
        r.saveMeaning(key, payload);
    }
    /**
     * Completion is not passed on to inner.
     */
    @Override public void onFinished() {}
}

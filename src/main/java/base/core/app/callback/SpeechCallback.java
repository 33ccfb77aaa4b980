/*
 * Concrete base class with a no-op onResult, so a caller overrides only what it needs and an unset
 * callback does nothing.
 */
package base.core.app.callback;

/**
 * Receives the text that SpeechManager recognised; an empty text means nothing was understood.
 */
public class SpeechCallback {

    public void onResult(String text) {
    }
}

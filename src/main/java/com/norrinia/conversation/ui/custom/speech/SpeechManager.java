/*
 * Runs one recognition session at a time through a single process-wide instance. init replaces any
 * earlier instance. startListening creates the recogniser on first use and arms a main-thread
 * timeout. The recogniser's onResults or onError hand one string to the stored callback through
 * deliver. deliver, stop and release all clear the pending timeout, and the callback is dropped
 * before or as it is used, so each startListening is answered at most once.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import base.core.app.callback.SpeechCallback;

/**
 * One English speech recognition at a time on Android's SpeechRecognizer. The callback gets the
 * best result, or an empty text when nothing was recognised.
 */
public class SpeechManager implements RecognitionListener {

    private static SpeechManager instance;

    private final Context context;
    private final String callingPackage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so that the same Runnable can be both posted and removed.
     */
    private final Runnable stopOnTimeout = this::stopListening;
    private SpeechRecognizer recognizer;
    private SpeechCallback callback;
    /**
     * The default of 2000 ms applies until setTimeout is called; a change takes effect on the next
     * startListening.
     */
    private long timeout = 2000L;

    private SpeechManager(Context context, String callingPackage) {
        this.context = context;
        this.callingPackage = callingPackage;
    }

    public static void init(Context context, String callingPackage) {
        // The old instance is released first, so its recogniser is destroyed and its pending
        // timeout and callback cannot fire.
        if (instance != null) instance.release();
        instance = new SpeechManager(context, callingPackage);
    }

    public static SpeechManager getInstance() {
        if (instance == null) throw new IllegalStateException("SpeechManager.init was not called");
        return instance;
    }

    /**
     * Listening stops this many milliseconds after it starts; the recogniser then reports what it
     * heard.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void startListening(SpeechCallback callback) {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        // A newer call replaces the callback, so an earlier caller whose session was still open is
        // never answered.
        this.callback = callback;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizer.startListening(intent);
        // Removing first keeps a timeout left from an earlier session from cutting this one short.
        handler.removeCallbacks(stopOnTimeout);
        handler.postDelayed(stopOnTimeout, timeout);
    }

    private void stopListening() {
        if (recognizer != null) recognizer.stopListening();
    }

    public void stop() {
        handler.removeCallbacks(stopOnTimeout);
        // Cleared before cancel, so nothing the recogniser reports afterwards reaches the old
        // caller.
        callback = null;
        if (recognizer != null) recognizer.cancel();
    }

    public void release() {
        stop();
        if (recognizer != null) recognizer.destroy();
        recognizer = null;
    }

    private void deliver(String text) {
        handler.removeCallbacks(stopOnTimeout);
        // Cleared before the call, so a startListening made from inside onResult keeps its new
        // callback, and a later report for the old session finds none.
        SpeechCallback target = callback;
        callback = null;
        if (target != null) target.onResult(text);
    }

    @Override
    public void onResults(Bundle results) {
        // Only the first entry is used, in line with EXTRA_MAX_RESULTS of 1; a missing bundle or
        // list, or an empty list, gives an empty text.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        deliver(texts == null || texts.isEmpty() ? "" : texts.get(0));
    }

    @Override
    public void onError(int error) {
        Logger.error(SpeechManager.class.getSimpleName(), "recognition error " + error);
        // Errors reach the caller as an empty text, the same as a result with no candidates.
        deliver("");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}

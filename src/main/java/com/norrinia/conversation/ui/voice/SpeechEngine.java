/*
 * Each speak call starts a recogniser session for an expected sentence, cancelling any session
 * still running on the same recogniser. The recogniser's callbacks come back to this class. It
 * forwards levels and start or end marks to the VoiceListener. On results it scores up to five
 * candidates with a word-level edit distance and reports the best one. Errors and empty answers
 * both end in onText.
 */
package com.norrinia.conversation.ui.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens through Android's SpeechRecognizer and scores what was heard against the expected
 * sentence: onResult gets the best candidate's score (0 to 1) and text, onText is called when
 * nothing usable came back, onLevel follows the input level and onStop marks the start and end
 * of listening.
 */
public class SpeechEngine implements RecognitionListener {

    private final Context context;
    private final VoiceListener listener;
    private SpeechRecognizer recognizer;
    private String expected = "";

    public SpeechEngine(Context context, VoiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void speak(String expected) {
        this.expected = expected == null ? "" : expected;
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        } else {
            // Ends the previous session before the new one starts on the same recogniser.
            recognizer.cancel();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /** Similarity of the two sentences by words, ignoring case and punctuation: 1 is a match. */
    static double score(String expected, String heard) {
        // Worked example: "Good morning, Ben!" against "good morning" gives the words [good,
        // morning, ben] and [good, morning]; one deletion over the longer length of 3 scores 1 -
        // 1/3 ≈ 0.67.
        String[] a = words(expected), b = words(heard);
        // Either side without words scores 0, which also keeps the division below from dividing by
        // zero.
        if (a.length == 0 || b.length == 0) return 0;
        // A single row of the edit-distance table: before the loop, row[j] is the cost of building
        // b's first j words from nothing.
        int[] row = new int[b.length + 1];
        for (int j = 0; j <= b.length; j++) row[j] = j;
        for (int i = 1; i <= a.length; i++) {
            // diagonal carries the previous row's value at j - 1, and above saves row[j] before it
            // is overwritten so that it becomes the next diagonal.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length; j++) {
                int above = row[j];
                // Deletion, insertion, or a substitution that costs nothing when the two words are
                // equal.
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a[i - 1].equals(b[j - 1]) ? 0 : 1));
                diagonal = above;
            }
        }
        return 1 - (double) row[b.length] / Math.max(a.length, b.length);
    }

    private static String[] words(String text) {
        // After lowercasing, anything other than a-z, digits, apostrophe and space becomes a
        // space, so "Don't!" gives the word don't, while letters outside a-z are lost.
        String clean = text == null ? "" : text.toLowerCase(Locale.US).replaceAll("[^a-z0-9' ]", " ").trim();
        return clean.isEmpty() ? new String[0] : clean.split("\\s+");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onStop();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        listener.onLevel(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        listener.onStop();
    }

    @Override
    public void onError(int error) {
        listener.onText("");
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String best = null;
        // Starting below 0 makes the first candidate win even with a score of 0, and the strict >
        // keeps the earlier candidate on ties.
        double bestScore = -1;
        if (heard != null) {
            for (String text : heard) {
                double s = score(expected, text);
                if (s > bestScore) {
                    bestScore = s;
                    best = text;
                }
            }
        }
        // An absent or empty list, or a blank best text, goes to onText instead of onResult.
        if (best == null || best.trim().isEmpty()) {
            listener.onText(best == null ? "" : best);
        } else {
            listener.onResult(bestScore, best);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}

/*
 * Sends Logger output to Logcat under one tag, writing each entry as the source name and the
 * message joined by " - ".
 */
package com.norrinia.conversation.ui.custom.speech;

import android.util.Log;

public class LogcatWriter implements Logger.LogWriter {

    /**
     * Every entry uses SpeechManager's simple name as its tag, whatever class calls it.
     */
    private static final String TAG = SpeechManager.class.getSimpleName();

    @Override
    public void error(String obj, String message, Throwable throwable) {
        Log.e(TAG, obj + " - " + message, throwable);
    }

    @Override
    public void error(String obj, String message) {
        Log.e(TAG, obj + " - " + message);
    }

    @Override
    public void info(String obj, String message) {
        Log.i(TAG, obj + " - " + message);
    }

    @Override
    public void debug(String obj, String message) {
        Log.d(TAG, obj + " - " + message);
    }

}

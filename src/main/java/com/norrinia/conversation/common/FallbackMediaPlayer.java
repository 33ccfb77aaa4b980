package com.norrinia.conversation.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import app.util.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * MediaPlayer that plays audio files from storage and falls back to text-to-speech
 * when a file is missing or cannot be played.
 */
public class FallbackMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * These fields are static, so the engine and its ready flag are shared by all instances.
     * shutdownTts on one instance clears tts for all of them.
     */
    private static boolean ttsReady = false;
 private static   TextToSpeech tts;
    Context context;

    /**
     * Holds the text of the most recent load, which onError speaks when playback fails.
     */
    private static String lastText = "";



    /**
     * Callback interface to be notified when playback finishes.
     */
    public interface CompletionCallback {
        /**
         * Called when playback or speech has finished.
         */
        void onDone();
    }

    /**
     * Shared stateless listener. start() may only follow a completed prepareAsync(), so playback
     * begins here.
     */
    static final class StartOnPreparedListener implements OnPreparedListener {
        public final static StartOnPreparedListener instance = new StartOnPreparedListener();

        @Override
        public final void onPrepared(MediaPlayer player) {
            player.start();
        }

    }

    private final Handler handler = new Handler();
    private CompletionCallback listener;


    public FallbackMediaPlayer(Context ctx, String cuduPath) {
        context = ctx;
        setAudioStreamType(AudioManager.STREAM_MUSIC);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnPreparedListener(StartOnPreparedListener.instance);
        // The partial wake lock keeps the CPU running during playback with the screen off. The app
        // needs the WAKE_LOCK permission for this.
        setWakeMode(ctx, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * @param fileName The name of the audio file, without extension.
     * @param text     The text spoken when the file cannot be played.
     * @param cuduPath The folder of the file below the audio directory.
     */
    public final void playAudio(String fileName, String text, String cuduPath) {
        // setDataSource is valid only in the idle state, so the player is reset first.
        reset();
        loadAndPlay(fileName, text, cuduPath);
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reset();
        if (listener != null)
            listener.onDone();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("CuduMediaPlayer", "Media Player Error - what: " + what + " extra: " + extra);
        if (!speak(lastText)) {
            if (listener != null)
                listener.onDone();
        }
        release();
        return false;
    }

    @Override
    public void reset() {
        // catch and log failures of the native reset
        try {
            super.reset();
        } catch (Exception ex) {
            Log.e("CuduMediaPlayer", ex.getMessage(), ex);
        } catch (Throwable t) {
            handler.removeCallbacksAndMessages(null);
        }
        // drop any pending callbacks
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The file is looked up under .cudu.conversation/audio/cuduPath/fileName.mp3. When it is
     * missing or loading throws, the text is spoken instead, and the callback fires at once only
     * if speech could not start.
     */
    private void loadAndPlay(String fileName, String text, String cuduPath) {
        try {
            lastText = text;
            File file = StorageHelper.findFile(context, ".cudu.conversation" + File.separator + "audio" + File.separator + cuduPath + File.separator, fileName + ".mp3");
            if (file != null) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    setDataSource(fis.getFD());
                } finally {
                    // The player keeps its own copy of the descriptor.
                    fis.close();
                }
                // start() is called from onPrepared()
                prepareAsync();
                return;
            }
            if (!speak(text)) {
                if (listener != null)
                    listener.onDone();
            }

        } catch (Exception e) {
            Log.e("CuduMediaPlayer", e.getMessage(), e);
            if (!speak(text)) {
                if (listener != null)
                    listener.onDone();
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Resets and releases this player if the given player is not NULL.
     *
     * @param player
     */
    public void stopAndRelease(FallbackMediaPlayer player) {
        if (player == null)
            return;
        reset();
        release();
    }


    /**
     * Speaks the text with the shared TextToSpeech instance, or starts
     * initializing it if it is not ready yet.
     */
    public boolean speak(final String text) {
        {
            if (ttsReady && tts != null) {
                try {
                    // US English is set only when the engine reports it available. QUEUE_FLUSH
                    // drops any speech still queued.
                    if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(Locale.US);
                    }
                    // 0.6 is slower than the normal rate of 1.0.
                    tts.setSpeechRate(0.6f);
                    // The utterance id makes the engine report progress, so onDone fires.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                    return true;
                } catch (Exception e) {
                    return false;
                }

            }
        }
        initTts(context);
        return false;
    }

    public void shutdownTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ttsReady is set later by the init callback, and until then speak() returns false. The
     * progress listener captures the callback of the instance that created the engine, so that
     * instance hears completions from every speaker.
     */
    public void initTts(Context context) {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                    Log.d("TTS", "isTTSInitialized = true;");
                } else {
                    ttsReady = false;
                    Log.d("TTS", "isTTSInitialized = false;");
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    if (listener != null)
                        listener.onDone();
                }

                @Override
                public void onError(String utteranceId) {

                }
            });
        } catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

}

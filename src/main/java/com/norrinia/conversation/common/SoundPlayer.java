/*
 * Plays a short audio clip through a SoundPool, either from a file path or from an app resource,
 * and falls back to Android text-to-speech when a clip cannot be loaded or played. Loading is
 * asynchronous: play or playResource first measures the clip with a throwaway MediaPlayer, then
 * starts the load, and SoundLoadListener sets isLoaded and begins playback once the load
 * completes. SoundPool gives no end-of-playback callback, so a Handler posts PlaybackStopTask
 * after the measured duration; that task clears isPlaying, streamId and isLoaded and tells the
 * FinishListener, and stop does the same at once. Because isLoaded is cleared after each playback,
 * the next play call reloads the sample.
 */
package com.norrinia.conversation.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class SoundPlayer {
    private SoundPool soundPool = null;
    private int soundId;
    private boolean isPlaying = false;
    private boolean isLoaded = false;
    private ConversationPlayer.FinishListener listener;
    private float playbackRate = 1.0f;
    private long pauseOffset = 0;
    private long duration = 0;
    /**
     * A single shared instance, so stop can cancel exactly the callback that startPlayback posted.
     */
    private Runnable stopTask = new PlaybackStopTask();
    private Handler handler;
    /**
     * Zero means no active stream; stop does nothing unless this is positive.
     */
    private int streamId;
    private String filePath;
    private Context context;

    /**
     * Set asynchronously by the TextToSpeech init callback in initTts, so it stays false until the
     * engine reports success.
     */
    private boolean ttsReady;
    private TextToSpeech tts;

    public SoundPlayer(Context context) {
        this.context = context;
        initSoundPool();
    }

    private void initSoundPool() {
        // SoundPool.Builder exists only from API 21; older devices use the constructor instead,
        // with the same limit of five streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(attributes).setMaxStreams(5);

            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Returns true only when speech was queued; if the engine is not ready it starts
     * initialization and returns false, so the first call after construction never speaks.
     */
    public boolean speak(String text) {
        if (ttsReady && tts != null) {
            try {
                // US English is applied only when the engine reports it available; otherwise the
                // engine keeps its current language.
                if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE)
                    tts.setLanguage(Locale.US);

                tts.setSpeechRate(0.6F);
                // The utterance id makes the engine report progress, so onDone tells the listener.
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                // QUEUE_FLUSH drops any utterance still pending, so only the latest text is
                // spoken.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            initTts(context);
        }

        return false;
    }

    /**
     * Removing the posted stopTask keeps it from running later, so the listener hears about this
     * stop once, here.
     */
    public void stop() {
        if (streamId > 0 && soundPool != null){
            pauseOffset = 0;
            soundPool.stop(streamId);
            isPlaying = false;
            if (handler != null){
                handler.removeCallbacks(stopTask);
            }
            if (listener != null) {
                listener.onFinished();
            }
            streamId =0;
            isLoaded = false;
        }
    }


    public void release(){
        if (soundPool != null){
            soundPool.release();
        }
    }

    /**
     * The text is only the speech fallback; the sound itself comes from filePath, which must be
     * set first through setFilePath.
     */
    public void play(String text) {
        if (isLoaded){
            startPlayback(text);
        }else{
            loadFile(text);
        }
    }

    public void setFilePath(String path) {
        // Clearing isLoaded makes the next play call reload from the new path.
        isLoaded = false;
        filePath = path;
    }

    /**
     * When loaded, this repeats startPlayback's steps but has no speech fallback; otherwise it
     * loads the resource and plays it from the load listener.
     */
    public void playResource(int resourceId) {
        if (isLoaded) {
            try {
                if (soundPool == null) {
                    initSoundPool();
                }
                if (isLoaded && !isPlaying) {

                    if (pauseOffset == 0) {
                        streamId = soundPool.play(soundId, 1, 1, 1, 0, playbackRate);
                    } else {
                        soundPool.resume(streamId);
                    }
                    // Loop count 0 plays the stream once.
                    soundPool.setLoop(streamId, 0);

                    // new Handler() binds to the calling thread's Looper, which is where stopTask
                    // will run.
                    handler = new Handler();
                    handler.postDelayed(stopTask, (duration - pauseOffset));

                    isPlaying = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (soundPool == null) {
                initSoundPool();
            }
            // The stop task waits for the resource's own length, scaled by playbackRate.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, resourceId);
            // For a 2000 ms clip at playbackRate 2.0 the stop task waits 1000 ms; if the resource
            // cannot be opened the duration is 0.
            duration = mediaPlayer != null ? (long) (mediaPlayer.getDuration() / playbackRate) : 0;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // Unloading the previous sample keeps the pool from holding every clip ever played.
            soundPool.unload(soundId);
            soundId = soundPool.load(context, resourceId, 1);

            // The empty text means a failed load falls back to speaking an empty string.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(""));
        }
    }

    public void shutdownTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlaybackRate(float rate) {
        playbackRate = rate;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The isLoaded and !isPlaying guard makes a call during playback do nothing, so a second stop
     * task is never posted.
     */
    private void startPlayback(String word) {
        try {
            if (soundPool == null) {
                initSoundPool();
            }
            if (isLoaded && !isPlaying) {

                if (pauseOffset == 0) {
                    streamId = soundPool.play(soundId, 1, 1, 1, 0, playbackRate);
                } else {
                    soundPool.resume(streamId);
                }

                soundPool.setLoop(streamId, 0);

                handler = new Handler();
                handler.postDelayed(stopTask, (duration - pauseOffset));

                isPlaying = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // fall back to text-to-speech when the sound cannot be played
            speak(word);
        }
    }

    public void setListener(ConversationPlayer.FinishListener listener) {
        this.listener = listener;
    }

    /**
     * Duration is measured before loading, so it is ready when onLoadComplete calls startPlayback.
     */
    private void loadFile(String word) {
        if (soundPool == null) {
            initSoundPool();
        }
        duration = getDurationMs(filePath, playbackRate);
        soundPool.unload(soundId);
        soundId = soundPool.load(filePath, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(word));
    }

    /**
     * Acts only while isPlaying is set, so after stop has already ended playback it does nothing.
     */
    class PlaybackStopTask implements Runnable {
        @Override
        public void run() {
            if (isPlaying) {
                isPlaying = false;
                if (listener != null) {
                    listener.onFinished();
                }
                streamId = 0;
                isLoaded = false;
            }
        }
    }

    /**
     * Divides the file's length by speed, for example 3000 ms at speed 1.5 gives 2000; if
     * MediaPlayer cannot open the file it returns 0.
     */
    public long getDurationMs(String path, float speed) {
        float durationMs = speed;

        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        if (mediaPlayer != null) {
            try {
                // The int cast drops any fractional millisecond.
                durationMs = (int) (mediaPlayer.getDuration() / speed);

            } catch (Throwable ex) {
                mediaPlayer.release();
            }
        } else {
            durationMs = 0;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        return (long) durationMs;
    }

    /**
     * Any previous engine is shut down first, and ttsReady stays as it was until the new engine's
     * callback fires.
     */
    public void initTts(Context context) {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(context, status -> {
                ttsReady = status == TextToSpeech.SUCCESS;
            });

            // onDone and onError both notify the listener, so a finish is reported whether speech
            // completes or fails.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {

                }

                @Override
                public void onDone(String s) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }

                @Override
                public void onError(String s) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("TTS", "initializeTTS : " + ex.toString());
        }
    }


    /**
     * Carries the fallback text for startPlayback and speak, not a file path.
     */
    class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
        private String text;

        SoundLoadListener(String text) {
            this.text = text;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Status 0 means the sample loaded; any other status tries speech instead.
            if (status == 0) {
                isLoaded = true;
                startPlayback(text);
            } else if (!speak(text) && listener != null) {
                // The sample failed to load and speech could not start, so playback ends here.
                listener.onFinished();
            }
        }
    }
}

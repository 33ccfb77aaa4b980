/*
 * Records microphone audio into a named file in the recording folder and plays such files back.
 * startRecording and stopRecording manage a single recorder. playAndGetDuration plays this
 * object's own file and returns its length, while play plays any named file and reports when it
 * completes. Both playback methods reuse one MediaPlayer under a lock on this object. On failure
 * they release the player and clear the field, so the next call creates a fresh one.
 * notifyRecording and notifyPlaying are empty hooks called when state changes.
 */
package com.norrinia.conversation.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import app.util.StorageHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * Records and plays back voice notes kept in the app's "recording" folder.
 */
public class VoiceNote {
    private MediaRecorder recorder = null;
    private MediaPlayer player;
    String fileName;
    Context context;

    /**
     * Creates a voice note for a given file name in the "recording" folder.
     *
     * @param ctx
     * @param fileName
     */
    public VoiceNote(Context ctx, String fileName) {
        context = ctx;
        this.fileName = fileName;
        try {
            // Only an exception from the lookup is handled here. Each playback looks the file up
            // again.
            StorageHelper.findFile(ctx, ".cudu.conversation" + File.separator + "recording", fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Plays back the voice note associated with this object.
     *
     * @return the duration of the recording, or 0 if it could not be played
     */
    public int playAndGetDuration() {
        synchronized (this) {
            try {
                if (player != null) {
                    // Resetting puts a reused player back in the idle state; setDataSource throws
                    // IllegalStateException on a player that is not idle.
                    player.reset();
                } else {
                    player = new MediaPlayer();
                }
                File file = StorageHelper.findFile(context, ".cudu.conversation" + File.separator + "recording", fileName);
                // When no file is found nothing plays, but the player is kept for the next call.
                if (file != null) {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        player.setDataSource(fis.getFD());
                    } finally {
                        // Closing right after setDataSource is allowed; the caller owns the stream
                        // and must close it.
                        fis.close();
                    }
                    // prepare runs synchronously, so the duration returned below is known once
                    // start begins playback.
                    player.prepare();
                    player.start();
                }
            } catch (Exception ex) {
                if (player != null) player.release();
                player = null;
            }
        }
        // Read after the lock is released; the duration is in milliseconds, and 0 means the player
        // was dropped after an error.
        if (player != null)
            return player.getDuration();
        return 0;
    }

    /**
     * Starts recording from the microphone into the voice note's file.
     */
    public void startRecording() {
        try {
            // A second call while a recorder exists does nothing, so only one recording runs at a
            // time.
            if (recorder != null) return;
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // AMR narrowband works only at 8000 Hz, which matches the sampling rate set next.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);
            File dir = StorageHelper.getStorageFileAt(context, 1024 * 1024, ".cudu.conversation", "recording", fileName, false);
            // A null file means no output location was obtained; the recorder is released and the
            // field is cleared, so a later call can try again.
            if (null == dir) {
                recorder.release();
                recorder = null;
                return;
            }
            recorder.setOutputFile(dir.getAbsolutePath());
            try {
                recorder.prepare();
                recorder.start();
                // The recording hook fires only after start succeeds.
                notifyRecording(true);
            } catch (Exception e) {
                recorder.release();
                recorder = null;
            }
        } catch (RuntimeException ex) {
            // A setter failed, e.g. without the microphone permission: drop the broken recorder
            // so a later call can start again.
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }


    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when too little was recorded, for example right after start; the
                // exception is ignored so release still runs.
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
        // Both hooks fire even when no recorder was active.
        notifyRecording(false);
        notifyPlaying(false);
    }

    public void play(String name, final PlaybackCompletionListener listener) {
        synchronized (this) {
            try {
                if (player != null) {
                    player.reset();
                } else {
                    player = new MediaPlayer();
                }
                File file = StorageHelper.findFile(context, ".cudu.conversation" + File.separator + "recording", name);
                if (file != null) {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        player.setDataSource(fis.getFD());
                    } finally {
                        fis.close();
                    }
                    player.prepare();
                    player.start();
                    // The listener is attached only when a file was found and started, and it must
                    // not be null or completion will throw.
                    player.setOnCompletionListener(p -> listener.onComplete());
                }
            } catch (Exception ex) {
                if (player != null) player.release();
                player = null;
            }
        }
    }

    /**
     * Empty hook, called with true once recording starts and with false from stopRecording.
     */
    public void notifyRecording(boolean isRecording){

    }

    public void notifyPlaying(boolean isPlaying){

    }

    public interface PlaybackCompletionListener {
        void onComplete();
    }
}

package com.norrinia.conversation.common;

import android.content.Context;

import app.util.AudioDownloader;
import app.util.MediaPaths;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;

import java.io.File;

/**
 * Plays the pre-recorded audio of conversations.
 */
public class ConversationPlayer {
    private FinishListener finishListener = null;
    private SoundPlayer player = null;
    private String path = null;
    Context context;

    public ConversationPlayer(Context ctx) {
        context = ctx;
    }

    /**
     * Plays the slow recording. The file name gets the suffix "slow", and the folder is the
     * category link without ".zip". Any exception, including one from a null category or link, is
     * swallowed and nothing plays.
     */
    public void playSlowConversation(Conversation conv, Category category) {
        try {
            if (conv == null || conv.getId() <= 0) return;
            String fileName = String.format("%s%s", MediaPaths.getFileName(conv.getId() + "", conv.getId()), "slow");
            String foldername = category.getLink().replace(".zip", "");
            String filepath = AudioDownloader.getAudioPath("", context) + foldername + File.separator + fileName + ".mp3";
            playFile(filepath, conv.getContentWord());
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only if a player existed. That player is released and dropped, so the next play
     * creates a new one.
     */
    public boolean stopPlayback() {
        if (player == null) return false;
        if (player.isPlaying())
            player.stop();
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
        return true;
    }

    public void playConversationWithPrefix(Conversation conv, Category category, String prefix) {
        try {
            if (conv == null || conv.getId() <= 0) return;
            // An empty prefix uses the same name as playSlowConversation, without "slow". Any other
            // prefix uses the bare id. A null prefix throws, and the exception is swallowed below.
            String fileName = prefix.equalsIgnoreCase("") ? MediaPaths.getFileName(conv.getId() + "", conv.getId()) : String.format("%s", conv.getId());
            String foldername = category.getLink().replace(".zip", "");
            String filepath = AudioDownloader.getAudioPath(prefix, context) + foldername + File.separator + fileName + ".mp3";
            playFile(filepath, conv.getContentWord());
        } catch (Exception e) {
        }
    }



    /**
     * The path stays in the field, so a later playResource also hands it to its new player.
     */
    public void playFile(String filepath, String text) {
        path = filepath;
        playAtRate(1, text);
    }

    public interface FinishListener {
        void onFinished();
    }

    /**
     * Unlike stopPlayback, this also shuts down the player's text-to-speech.
     */
    public void release() {
        if (player != null) {
            try {
                player.release();
                player.shutdownTts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }

    /**
     * stopPlayback releases any existing player, so each call starts a new SoundPlayer. The
     * listener is handed over at this point, so a listener set later only reaches the next play.
     */
    protected void playAtRate(float rate, String text) {
        stopPlayback();
        if (player == null)
            player = new SoundPlayer(context);
        player.setFilePath(path);
        player.setPlaybackRate(rate);
        player.setListener(finishListener);
        player.play(text);
    }

    public void playResource(int resourceId) {
        stopPlayback();
        if (player == null) player = new SoundPlayer(context);
        player.setFilePath(path);
        player.setPlaybackRate(1);
        player.setListener(finishListener);
        player.playResource(resourceId);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

}

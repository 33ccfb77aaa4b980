// Stand-in for the YouTube Android Player API (not served by any registry).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING
}

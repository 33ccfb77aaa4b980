/*
 * Gson fills versionCode from the server's version reply, and hasNewVersion compares it with the
 * build's own code.
 */
package com.norrinia.conversation.data.model;

/**
 * The server's version reply (read with Gson).
 */
public class VersionApp {

    /**
     * android:versionCode of this build (AndroidManifest.xml).
     */
    private static final int INSTALLED_VERSION_CODE = 1;

    private int versionCode;

    public boolean hasNewVersion() {
        // Example: a reply of 2 gives true. A reply without versionCode leaves 0, which gives
        // false.
        return versionCode > INSTALLED_VERSION_CODE;
    }
}

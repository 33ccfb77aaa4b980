/*
 * Builds server addresses by joining a root chosen by the device's region with paths returned by
 * native methods from the "cipher" library, which loads once when the class initializes.
 * resolveRoot picks the root on first use and caches it in a static field shared by every
 * instance, so each getter returns that cached root followed by its own native part.
 */
package com.norrinia.conversation.nav;

import app.core.common.util.CountryHelper;

public class Nav {
    static {
        System.loadLibrary("cipher");
    }

    public native String k3y();
    public native String k3yYoutupe();

    private native String rootSG();
    private native String rootNY();
    private native String versions(String filename);
    public native String phrs();
    private native String news();
    private native String url();
    private native String phrase();
    private native String videos();

    /**
     * Static, so the first resolved root is reused by all Nav instances for the life of the
     * process.
     */
    private static String root;

    // Picks the server root by the device's region and caches it.
    private String resolveRoot() {
        // Empty counts as unset, so an empty root from the native call is resolved again on the
        // next call.
        if (root == null || root.isEmpty()) {
            String zone = CountryHelper.getInstance().getRegionCode();
            switch (zone) {
                case "SA":
                case "NA":
                case "AF":
                case "EU": {
                    root = rootNY();
                    break;
                }

                case "AS":
                case "OC":
                case "ME": {
                    root = rootSG();
                    break;
                }

                // Any code not listed falls here, so only SA, NA, AF and EU get rootNY and
                // everything else gets rootSG.
                default: {
                    root = rootSG();
                    break;
                }
            }
        }
        return root;
    }

    public String getVersions(String filename) {
        // Plain concatenation with nothing inserted between the root and the native path, e.g.
        // root then versions(filename).
        return resolveRoot() + versions(filename);
    }

    public String getNews() {
        return resolveRoot() + news();
    }

    public String getPhrase() {
        return resolveRoot() + phrase();
    }

    public String getUrl() {
        return resolveRoot() + url();
    }

    public String getVideos() {
        return resolveRoot() + videos();
    }
}

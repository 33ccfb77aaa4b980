// Stand-in for AdMob (play-services-ads), which no registry here serves: an ad request that
// carries nothing, since no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

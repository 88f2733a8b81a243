package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest and its Builder (play-services-ads), not served here.
 */
public class AdRequest {

    /** AdMob's "no fill" error code, which the stand-ins answer with when a run turns fill off. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

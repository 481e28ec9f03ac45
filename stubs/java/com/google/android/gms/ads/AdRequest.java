package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): an ad request, built empty.
 */
public final class AdRequest {
    /** Error code for a request that lacks its ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

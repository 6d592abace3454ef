/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
 * rebuilt: nothing ever loads, so the app takes its no-ad paths. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code handed to AdListener.onAdFailedToLoad: there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

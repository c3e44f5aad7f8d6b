// Stand-in for Google Mobile Ads' AdRequest (served by no registry here): only what MainActivity calls.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

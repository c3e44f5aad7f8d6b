// Stand-in for Google Mobile Ads' AdListener (served by no registry here): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

// Stand-in for the ad service's request: nothing is ever sent, so no ad loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no network and no real ads,
 * just what lets the app's code run. */
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    public static class Builder {
        /**
         * Drops the tag; the real builder keeps it.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}

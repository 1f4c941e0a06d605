// Stand-in for the Google Mobile Ads SDK's RequestConfiguration: ad services can't be reached here, so nothing
// reads the settings; the builder only takes what the app sets.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private RequestConfiguration() {
    }

    public static class Builder {
        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        /**
         * The ids are dropped; the SDK's configuration returns them from getTestDeviceIds.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}

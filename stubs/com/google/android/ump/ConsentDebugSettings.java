// Stand-in for Google's UMP consent SDK (not served here): debug settings have nothing to act on.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}

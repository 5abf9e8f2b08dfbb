// Stand-in for the Adjust SDK (attribution analytics): holds what Adjust logs.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}

// Stand-in for Firebase Cloud Messaging's RemoteMessage. Plain: a data message made from its data
// map; it has no sender and no notification payload.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    public abstract static class Notification {
        public abstract String getBody();
    }

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return null;
    }
}

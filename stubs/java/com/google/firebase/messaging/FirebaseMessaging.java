// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. Plain: keeps the topics it is given and
// answers each subscription with a completed task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseMessaging {
    public static final List<String> subscribedTopics = Collections.synchronizedList(new ArrayList<String>());

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }

    private FirebaseMessaging() {
    }
}

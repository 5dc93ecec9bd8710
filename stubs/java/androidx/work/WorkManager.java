// Stand-in for AndroidX WorkManager. Working: runs each enqueued worker at once (see
// WorkContinuation) with the running application's context, and keeps the results.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkManager {
    public static final List<ListenableWorker.Result> results =
            Collections.synchronizedList(new ArrayList<ListenableWorker.Result>());

    private final Context mContext;

    public static WorkManager getInstance() {
        try {
            return new WorkManager((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("WorkManager is not initialized properly.", e);
        }
    }

    private WorkManager(Context context) {
        mContext = context;
    }

    public WorkContinuation beginWith(OneTimeWorkRequest work) {
        return new WorkContinuation(mContext, work);
    }
}

// Stand-in for AndroidX WorkManager's WorkContinuation. Working: enqueue() runs the request's worker
// at once, on the calling thread, and keeps its result in WorkManager.results.
package androidx.work;

import android.content.Context;

public final class WorkContinuation {
    private final Context mContext;
    private final OneTimeWorkRequest mRequest;

    WorkContinuation(Context context, OneTimeWorkRequest request) {
        mContext = context;
        mRequest = request;
    }

    public void enqueue() {
        try {
            Worker worker = (Worker) mRequest.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(mContext, new WorkerParameters());
            WorkManager.results.add(worker.doWork());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}

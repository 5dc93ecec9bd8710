// Stand-in for AndroidX WorkManager's Worker, a worker whose work runs in doWork(). Plain.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}

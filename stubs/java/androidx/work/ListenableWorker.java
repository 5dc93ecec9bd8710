// Stand-in for AndroidX WorkManager's ListenableWorker, the base of every worker. Plain.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public static final class Result {
        private static final Result SUCCESS = new Result();

        public static Result success() {
            return SUCCESS;
        }

        private Result() {
        }
    }

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    }
}

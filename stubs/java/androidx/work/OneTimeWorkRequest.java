// Stand-in for AndroidX WorkManager's OneTimeWorkRequest: the worker class to run once. Plain.
package androidx.work;

public final class OneTimeWorkRequest {
    public static final class Builder {
        private final Class<? extends ListenableWorker> mWorkerClass;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            mWorkerClass = workerClass;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(mWorkerClass);
        }
    }

    /**
     * Only the worker class is kept, whereas an AndroidX request also carries an id and tags.
     */
    final Class<? extends ListenableWorker> workerClass;

    private OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }
}

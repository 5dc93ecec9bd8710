// Stand-in for AndroidX WorkManager's WorkerParameters: what a worker is started with. Plain.
package androidx.work;

public final class WorkerParameters {
    WorkerParameters() {
    }
}

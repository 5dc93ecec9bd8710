/*
 * Drains a shared queue of LogData on its own thread and passes the records on in batches. The
 * thread blocks until at least one record arrives, adds up to 15 more already waiting, and reports
 * the list to the listener before pausing briefly. start and stop are synchronized and check the
 * current thread, so each receiver has at most one worker thread at a time.
 */
package com.pridalio.android.iap.logger.internal.log;

import androidx.annotation.NonNull;

import com.pridalio.android.iap.logger.LoggerDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class LogReceiver {

    private static final String TAG = LogReceiver.class.getSimpleName();

    private final BlockingQueue<LogData> mQueue;
    private LogReceiverListener mListener;
    private LogReceiverThread mLogReceiverThread;

    LogReceiver(@NonNull BlockingQueue<LogData> queue, @NonNull LogReceiverListener listener) {
        mQueue = queue;
        mListener = listener;
    }

    synchronized void start() {
        if (mLogReceiverThread == null) {
            mLogReceiverThread = new LogReceiverThread();
            mLogReceiverThread.start();
        }
    }

    synchronized void stop() {
        if (mLogReceiverThread != null) {
            // cancel sets the flag and interrupts, so a thread blocked in take() wakes; stop does
            // not wait for the thread to finish.
            mLogReceiverThread.cancel();
            mLogReceiverThread = null;
        }
    }

    public final class LogReceiverThread extends Thread {

        private volatile boolean mCancelled;

        void cancel() {
            mCancelled = true;
            interrupt();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            LoggerDebug.d(TAG, "ReceiveThread is finalize.");
        }

        @Override
        public void run() {
            // Exits only when the thread is cancelled and the queue is empty at the same time, so
            // logs still queued at cancel() are passed on first.
            while (!(mCancelled && mQueue.isEmpty())) {
                try {
                    List<LogData> messageList = take();
                    mListener.onCreateMessage(messageList);
                    // The 10 ms pause between batches lets more records accumulate, so a burst is
                    // passed on as fewer, larger batches.
                    sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt from cancel lands here, and the loop condition then decides
                    // whether to keep draining.
                    LoggerDebug.d(TAG, "ReceiveThread was interrupted");
                }
            }
        }

        private List<LogData> take() throws InterruptedException {
            List<LogData> messageList = new ArrayList<>();
            // Blocks until one record is available, so a batch is never empty.
            messageList.add(mQueue.take());

            // Size is sampled once. With 40 queued, take removes one and size is 39; polls happen
            // only for i = 0 to 14, so the batch holds 16 records and 24 remain.
            int size = mQueue.size();
            for (int i = 0; i < size; i++) {
                if (i < 15) {
                    messageList.add(mQueue.poll());
                }
            }

            return messageList;
        }

    }
}

/*
 * Checks how the log collector's receive and transfer threads end when they are stopped while work
 * is still queued. The receiver test holds the listener inside the first batch with two
 * semaphores, queues two more logs, stops the receiver and then lets the listener go on, expecting
 * all three logs passed on and the thread ended. The transfer test routes HTTPS to a port that was
 * just closed so sends fail to connect, stops the transfer right after starting it, and expects
 * both batches handed to onConnectionError. Each test reads the private thread field by reflection
 * so it can join it.
 */
package com.pridalio.android.iap.logger.internal.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynovio.android.logger.LogLevel;
import com.pridalio.android.iap.logger.LogObject;

import java.net.ServerSocket;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import org.cocos2dx.cpp.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The log collector's receive and transfer threads, as they stop. */
@RunWith(AppRunner.class)
public class LogThreadsTest {

    /**
     * Builds one INFO-level log with fixed type, source, project key and version; only the message
     * differs between calls.
     */
    private static LogData log(String message) {
        LogObject log = new LogObject.Builder().setLogType("iap").setLogSource("test").setLogLevel(LogLevel.INFO)
                .setLogMessage(message).build();
        return new LogData.Builder(log).setProjectKey("project").setProjectVersion("1.0").build();
    }

    @Test
    public void receiverStoppedWithLogsQueuedPassesThemOnAndEnds() throws Exception {
        BlockingQueue<LogData> queue = new LinkedBlockingQueue<>();
        List<LogData> passed = new CopyOnWriteArrayList<>();
        // taken tells the test the first log is inside the listener; resume keeps the listener
        // there until stop has been called, so the stop lands while a batch is in flight.
        Semaphore taken = new Semaphore(0);
        Semaphore resume = new Semaphore(0);
        LogReceiver receiver = new LogReceiver(queue, logs -> {
            passed.addAll(logs);
            if (passed.size() == 1) { // the first batch is still being passed on when the receiver stops
                taken.release();
                // Waits without reacting to interrupts, so the listener stays blocked until the
                // test releases resume even if stopping the receiver interrupts its thread.
                resume.acquireUninterruptibly();
            }
        });
        queue.add(log("first"));
        receiver.start();
        // Read after start(); joining this thread later is how the test sees whether it ended.
        Thread thread = ReflectionHelpers.getField(receiver, "mLogReceiverThread");
        // Blocks until the first log is in the listener, so the second and third are queued behind
        // a batch that is still being passed on.
        taken.acquire();
        queue.add(log("second"));
        queue.add(log("third"));
        receiver.stop();
        resume.release();
        // Bounded join: if the thread never ends, the test fails on isAlive instead of hanging.
        thread.join(5000);

        assertFalse(thread.isAlive());
        // The first log plus the two queued before stop: none may be dropped.
        assertEquals(3, passed.size());
    }

    @Test
    public void transferStoppedWithBatchesQueuedKeepsThemForARetryAndEnds() throws Exception {
        BlockingQueue<BulkLog> queue = new LinkedBlockingQueue<>();
        List<BulkLog> kept = new CopyOnWriteArrayList<>();
        LogTransfer transfer = new LogTransfer(queue, new LogTransferListener() {
            @Override
            public void onConnectionError(BulkLog bulkLog, Exception e) {
                kept.add(bulkLog);
            }

            @Override
            public void onResponseError(BulkLog bulkLog, int code, String message) {
            }

            @Override
            public void onSuccess(BulkLog bulkLog, Collection<LogTransfer.LogTransferThread.Result> results) {
            }
        });
        queue.add(new BulkLog(Collections.singletonList(log("first"))));
        queue.add(new BulkLog(Collections.singletonList(log("second"))));
        try (ServerSocket closed = new ServerSocket(0)) { // the collector is out of reach: its sends go to a closed port here
            // Port 0 picks a free port, and closing the socket at the end of the try leaves it
            // refusing connections; HTTPS connections that honour these proxy properties then fail
            // to connect.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        transfer.start();
        Thread thread = ReflectionHelpers.getField(transfer, "mLogTransferThread");
        // Stopped at once, before any send can be relied on to have happened.
        transfer.stop();
        thread.join(15000);
        // Cleared before the asserts, so a failing assert does not leave the proxy set for later
        // tests.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");

        assertFalse(thread.isAlive());
        // Each of the two batches reaches onConnectionError once.
        assertEquals(2, kept.size());
    }
}

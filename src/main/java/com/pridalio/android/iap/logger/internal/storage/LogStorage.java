/*
 * Persists BulkLog batches in a directory as a chain of log files tracked by StorageFileManager.
 * It reads back the oldest file as one batch and deletes that file once the batch is removed.
 * Every public method is synchronized on the instance, so writes, reads and removals from
 * different threads run one at a time. New files are named by a random UUID under the path.
 */
package com.pridalio.android.iap.logger.internal.storage;

import androidx.annotation.NonNull;

import com.pridalio.android.iap.logger.LoggerDebug;
import com.pridalio.android.iap.logger.internal.log.BulkLog;

import java.util.UUID;

// 스토리지 파일을 관리한다. 로그 파일의 추가, 삭제,  읽기 등을 스토리지 파일 관리자를 사용해서 처리한다.
public class LogStorage {
    private static final String TAG = "LogStorage";
    /**
     * MAX_LOG_SIZE is checked against the in-memory batch size plus the incoming batch, and
     * MAX_FILE_LENGTH against bytes on disk. Passing either one starts a new file.
     */
    private static final long MAX_LOG_SIZE = 1024 * 1024 * 2; // 2MB
    private static final long MAX_FILE_LENGTH = 1024 * 20; // 20KB
    private static final int MAX_FILE_COUNT = 100;
    private final StorageFileManager mFileManager;
    private final String mPath;

    public LogStorage(@NonNull String path) {
        LoggerDebug.d(TAG, "Storage path: " + path);
        mFileManager = new StorageFileManager(path, MAX_FILE_COUNT);
        mPath = path;
    }

    private StorageFile newStorageFile() {
        String fileName = mPath + "/" + UUID.randomUUID().toString() + ".log";
        LoggerDebug.d(TAG, "Creates storage file: " + fileName);
        return new StorageFile(fileName);
    }

    public synchronized boolean contains(@NonNull BulkLog bulkLog) {
        String fileName = bulkLog.getFileName();
        return mFileManager.contains(fileName);
    }

    // 시간순으로 하나의 로그를 읽어온다.
    public synchronized BulkLog read() {
        StorageFile storageFile = mFileManager.getFirst();
        if (storageFile == null) {
            return null;
        }

        return storageFile.read();
    }

    public synchronized void remove(@NonNull BulkLog bulkLog) {
        String fileName = bulkLog.getFileName();
        // A batch without a file name never came from read(), so there is no file to delete.
        if ((fileName == null) || (fileName.isEmpty())) {
            return;
        }

        mFileManager.remove(bulkLog.getFileName());
    }

    // 맨 끝에 있는 로그에 추가한다.
    // 끝인 로그가 설정된 사이즈가 넘어갔을 경우 다음 로그 객체를 생성한다.
    public synchronized void write(@NonNull BulkLog bulkLog) {
        // A batch returned by read() carries the name of a listed file, so writing it again would
        // duplicate its entries.
        if (contains(bulkLog)) {
            return;
        }

        StorageFile storageFile = mFileManager.getLast();
        // For example, a last file of 25 KB on disk starts a new file however small its batch is.
        // Because the test is ">", a file of exactly 20 KB still takes more.
        if (storageFile == null || storageFile.getFileLength() > MAX_FILE_LENGTH) {
            storageFile = newStorageFile();
            mFileManager.add(storageFile);
        } else if (storageFile.getLogSize() + bulkLog.size() > MAX_LOG_SIZE) {
            storageFile = newStorageFile();
            mFileManager.add(storageFile);
        }

        storageFile.write(bulkLog);
    }
}

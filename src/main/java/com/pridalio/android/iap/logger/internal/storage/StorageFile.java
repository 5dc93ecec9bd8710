/*
 * Represents one log file on disk together with an in-memory BulkLog that mirrors its contents.
 * The constructor loads the LogData objects the file holds, stopping at the first read failure.
 * Each write appends an entry to the file and then to the batch. read hands out that same batch
 * tagged with the file name, so the caller can later match it or remove the file.
 */
package com.pridalio.android.iap.logger.internal.storage;

import androidx.annotation.NonNull;

import com.pridalio.android.iap.logger.internal.log.BulkLog;
import com.pridalio.android.iap.logger.internal.log.LogData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// 스토리지 파일은 하나의 파일이 가질 수 있는 로그 객체를 관리하며, 프로퍼티로 로그의 수와 파일 크기 등을 가진다.
class StorageFile {
    private final BulkLog mBulkLog;
    private final String mFileName;

    StorageFile(@NonNull String fileName) {
        // Construction reads the file, so every StorageFile that the manager creates costs a full
        // read from disk.
        Collection<LogData> data = readFromFile(fileName);
        mBulkLog = new BulkLog(data);
        mFileName = fileName;
    }

    private static Collection<LogData> readFromFile(@NonNull String fileName) {
        List<LogData> listOfLogData = new ArrayList<>();

        ObjectInputFile objectInputFile = null;
        try {
            objectInputFile = new ObjectInputFile(fileName);

            LogData log;
            // Each object is cast to LogData, so the file must hold only LogData objects.
            while ((log = (LogData) objectInputFile.readObject()) != null) {
                listOfLogData.add(log);
            }
        } catch (IOException e) {
            // 더이상 읽을 객체가 없으면 EOFException이 발생하므로, 읽은 데까지의 로그를 리턴한다.
        } catch (ClassNotFoundException e) {
            // 읽은 데까지의 로그를 리턴한다.
        } finally {
            if (objectInputFile != null) {
                objectInputFile.close();
            }
        }

        return listOfLogData;
    }

    private static void writeToFile(@NonNull String fileName, @NonNull LogData log) {
        ObjectOutputFile objectOutputFile = null;
        try {
            // The file is reopened in append mode and closed again for each entry.
            objectOutputFile = new ObjectOutputFile(fileName, true);
            objectOutputFile.writeObject(log);
        } catch (IOException e) {
            // 쓰기 실패는 무시한다.
        } finally {
            if (objectOutputFile != null) {
                objectOutputFile.close();
            }
        }
    }

    /**
     * A missing file counts as 0 bytes, so a file not yet written passes the length limit in
     * LogStorage.
     */
    public long getFileLength() {
        File file = new File(mFileName);
        if (!file.exists()) {
            return 0;
        }

        return file.length();
    }

    String getFileName() {
        return mFileName;
    }

    int getLogCount() {
        return mBulkLog.count();
    }

    long getLogSize() {
        return mBulkLog.size();
    }

    BulkLog read() {
        // The file name tags the batch as stored; LogStorage.contains and LogStorage.remove both
        // depend on it.
        mBulkLog.setFileName(mFileName);

        return mBulkLog;
    }

    void write(@NonNull BulkLog bulkLog) {
        write(bulkLog.gets());
    }

    void write(@NonNull final LogData log) {
        writeToFile(mFileName, log);
        mBulkLog.add(log);
    }

    void write(@NonNull Collection<LogData> logs) {
        for (LogData logData : logs) {
            write(logData);
        }
    }
}

/*
 * Keeps the ordered list of log file paths, oldest first, and saves it as a serialized ArrayList
 * in a list file under the directory, so the order outlasts the process. It caches one StorageFile
 * at the front for reading and one at the end for writing. add, remove and getFirst keep these
 * caches in line with the list. Each change to the list is saved at once, and adding past the
 * maximum count removes and deletes the oldest files.
 */
package com.pridalio.android.iap.logger.internal.storage;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageFileManager {
    private static final String STORAGE_LIST_FILE_NAME = "toast_iap_log.lst";
    private final String mPath;
    private final ArrayList<String> mFileList;
    /**
     * The list holds full paths built by LogStorage, so getFileSize and remove open them directly
     * as File paths.
     */
    private final int mMaxFileCount;

    // 읽기를 위한 캐시
    private StorageFile mFirstFile;

    // 저장을 위한 캐시
    private StorageFile mLastFile;

    StorageFileManager(@NonNull String path, int maxFileCount) {
        mPath = path;
        mFileList = readFileList();
        mMaxFileCount = maxFileCount;
    }

    private ArrayList<String> readFileList() {
        ObjectInputFile objectInputFile = null;
        ArrayList<String> savedFileList = null;

        try {
            objectInputFile = new ObjectInputFile(mPath + "/" + STORAGE_LIST_FILE_NAME);
            savedFileList = (ArrayList<String>) objectInputFile.readObject();
        } catch (IOException e) {
            // 저장된 목록이 없으면 빈 목록을 사용한다.
        } catch (ClassNotFoundException e) {
            // 저장된 목록을 읽을 수 없으면 빈 목록을 사용한다.
        } finally {
            if (objectInputFile != null) {
                objectInputFile.close();
            }

            // A missing or unreadable list file gives an empty list instead of null.
            if (savedFileList == null) {
                savedFileList = new ArrayList<>();
            }
        }

        return savedFileList;
    }

    private void saveFileList() {
        File path = new File(mPath);
        if (!path.exists()) {
            // The directory is created before the first save in a fresh location; the result of
            // mkdirs is ignored.
            path.mkdirs();
        }

        final String fileListFilePath = mPath + "/" + STORAGE_LIST_FILE_NAME;
        ObjectOutputFile objectOutputFile = null;
        try {
            // Append is false, so each save rewrites the whole list with a new stream header.
            objectOutputFile = new ObjectOutputFile(fileListFilePath, false);
            objectOutputFile.writeObject(mFileList);
        } catch (IOException e) {
            // 저장 실패는 무시한다.
        } finally {
            if (objectOutputFile != null) {
                objectOutputFile.close();
            }
        }
    }

    // 추가를 하면 캐시 값이 변경된다.
    synchronized void add(@NonNull StorageFile storageFile) {
        String fileName = storageFile.getFileName();

        // A duplicate name returns early and leaves mLastFile untouched.
        if (mFileList.contains(fileName)) {
            return;
        }

        mFileList.add(fileName);
        // For example, with a limit of 100, the 101st add calls remove on the oldest entry. That
        // deletes its file, clears its cache and saves the list, bringing the count back to 100.
        while (mFileList.size() > mMaxFileCount) {
            remove(mFileList.get(0));
        }
        // The new file becomes the write cache, so the next getLast returns it without reading the
        // disk.
        mLastFile = storageFile;
        saveFileList();
    }

    synchronized boolean contains(@NonNull String fileName) {
        return mFileList.contains(fileName);
    }

    synchronized int getFileCount() {
        return mFileList.size();
    }

    synchronized long getFileSize() {
        long fileSize = 0;
        for (String fileName : mFileList) {
            File file = new File(fileName);
            if (file.exists()) {
                fileSize += file.length();
            }
        }
        return fileSize;
    }

    // 시간 순으로 제일 첫번째인 스토리지 파일을 리턴하며, 캐싱한다.
    // 최초 파일이 읽기 캐시에 있다면 캐시에 있던 첫번째 파일을 리턴하고, 마지막 파일과 같다면 마지막 파일 캐시를 삭제한다.
    synchronized StorageFile getFirst() {
        if (mFirstFile != null) {
            return mFirstFile;
        }

        if (mFileList.isEmpty()) {
            return null;
        }

        String fileName = mFileList.get(0);
        // With getLast returning null for a single-file list, this keeps writes out of the file
        // handed to the reader. LogStorage.write then starts a new file instead.
        if ((mLastFile != null) && fileName.equals(mLastFile.getFileName())) {
            mLastFile = null;
        }

        // The object stays cached until remove clears it, so repeated reads return the same batch.
        mFirstFile = new StorageFile(fileName);
        return mFirstFile;
    }

    // 시간 순으로 제일 마지막인 스토리지 파일을 리턴하며, 캐싱한다.
    synchronized StorageFile getLast() {
        if (mLastFile != null) {
            return mLastFile;
        }

        // 파일이 하나뿐이면 null 을 리턴한다.
        if (mFileList.isEmpty()) {
            return null;
        } else if (mFileList.size() < 2) {
            return null;
        }

        String fileName = mFileList.get(mFileList.size() - 1);

        mLastFile = new StorageFile(fileName);
        return mLastFile;
    }

    synchronized void remove(@NonNull String fileName) {
        // The caches are cleared first, so a later getFirst or getLast reloads from the updated
        // list.
        if ((mFirstFile != null) && fileName.equals(mFirstFile.getFileName())) {
            mFirstFile = null;
        }
        if ((mLastFile != null) && fileName.equals(mLastFile.getFileName())) {
            mLastFile = null;
        }

        if (mFileList.contains(fileName)) {
            mFileList.remove(fileName);
            saveFileList();
        }

        // The file is deleted from disk even when its name was not in the list.
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}

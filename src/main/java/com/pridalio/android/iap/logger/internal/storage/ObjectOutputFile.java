/*
 * Wraps an ObjectOutputStream over a file. It opens in append mode through
 * AppendableObjectOutputStream when the file already exists, so new objects follow earlier ones;
 * otherwise it truncates the file and starts a fresh stream. close prints any IOException instead
 * of throwing it, so callers can close in a finally block.
 */
package com.pridalio.android.iap.logger.internal.storage;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObjectOutputFile {
    private final ObjectOutputStream mObjectOutputStream;

    public ObjectOutputFile(@NonNull File file, boolean append) throws IOException {
        // When append is asked for a file that does not exist, the else branch writes a new stream
        // header, which ObjectInputStream expects at the start of a file.
        if (append && file.exists()) {
            mObjectOutputStream = new AppendableObjectOutputStream(new FileOutputStream(file, true));
        } else {
            mObjectOutputStream = new ObjectOutputStream(new FileOutputStream(file, false));
        }
    }

    public ObjectOutputFile(@NonNull String fileName, boolean append) throws IOException {
        this(new File(fileName), append);
    }

    public void close() {
        try {
            mObjectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeObject(Object obj) throws IOException {
        mObjectOutputStream.writeObject(obj);
    }
}

/*
 * Reads serialized objects from a named file in written order; the constructor opens the file and
 * reads the stream header at once, so a missing or empty file fails there.
 */
package com.pridalio.android.iap.logger.internal.storage;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ObjectInputFile {
    private final ObjectInputStream mObjectInputStream;

    public ObjectInputFile(@NonNull String fileName) throws IOException {
        mObjectInputStream = new ObjectInputStream(new FileInputStream(fileName));
    }

    /**
     * Close errors are only printed and never thrown.
     */
    public void close() {
        try {
            mObjectInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Past the last object this throws EOFException rather than returning null.
     */
    public Object readObject() throws IOException, ClassNotFoundException {
        return mObjectInputStream.readObject();
    }
}

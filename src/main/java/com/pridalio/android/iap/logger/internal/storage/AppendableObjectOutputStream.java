package com.pridalio.android.iap.logger.internal.storage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Appends to a file that already starts with a stream header. Instead of a second header it writes
 * a reset mark, so one ObjectInputStream reads the old and the appended objects in turn.
 */
class AppendableObjectOutputStream extends ObjectOutputStream {

    AppendableObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        reset();
    }
}

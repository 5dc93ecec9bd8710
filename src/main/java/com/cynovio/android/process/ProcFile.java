/*
 * Reads the whole file once, in the constructor, and keeps the text so getContent returns it
 * without touching the file again. A failure to open or read the file surfaces as an IOException
 * from the constructor.
 */
package com.cynovio.android.process;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Internal class for defining process files.
 */
class ProcFile extends File {
    private final String mContent;

    ProcFile(@NonNull final String path) throws IOException {
        super(path);

        mContent = readFile(path);
    }

    public String getContent() {
        return mContent;
    }

    private String readFile(String path) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder output = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));

            // readLine strips \n, \r or \r\n, and lines are rejoined with a single \n and no
            // terminator after the last. An empty file yields "", and "a\r\nb\n" yields "a\nb".
            String line = reader.readLine();
            String separator = "";
            while (line != null) {
                output.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }

            return output.toString();
        } finally {
            // Close errors are swallowed so they do not replace the returned text or an exception
            // already thrown by the read.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

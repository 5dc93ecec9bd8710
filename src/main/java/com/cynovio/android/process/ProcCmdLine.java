package com.cynovio.android.process;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Internal class for expressing cmdline value.
 */
class ProcCmdLine extends ProcFile {
    /**
     * Private so instances are made only through forPid.
     */
    private ProcCmdLine(@NonNull String path) throws IOException {
        super(path);
    }

    /**
     * Create a {@code ProcCmdLine} instance for pid.
     *
     * @param pid pid
     * @return cmdline of the pid
     * @throws IOException if reading the file fails
     */
    public static ProcCmdLine forPid(int pid) throws IOException {
        // The file is read right here, in the constructor, so a missing or unreadable cmdline
        // throws IOException from this call.
        return new ProcCmdLine("/proc/" + pid + "/cmdline");
    }

    /**
     * Get process command line.
     *
     * @return command line value
     */
    String getCommandLine() {
        final String content = getContent();
        // Content is read once at construction, so every call returns the same trimmed value.
        return content != null ? content.trim() : null;
    }
}

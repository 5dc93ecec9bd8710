// Stand-in for an outside start-up hook that HAHW's MainActivity calls before super.onCreate; its
// code is not part of this project. Plain: it does nothing. Its names are kept as the caller has them.
package unnamed;

import android.content.Context;

public final class CLAbLcOmqlSysPvIioetYSMSZnqViXcW {
    public static void XxRZUsjbXfYJVxVnDRqRPDk(Context context) {
    }

    private CLAbLcOmqlSysPvIioetYSMSZnqViXcW() {
    }
}

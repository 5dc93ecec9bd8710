// Stand-in for IGAWorks AdPopcorn's style manager. Plain: no offer wall is shown, so the style is
// not used.
package com.igaworks.adpopcorn.style;

import java.util.HashMap;

public final class ApStyleManager {
    public static void setCustomOfferwallStyle(HashMap<String, Object> style) {
    }

    private ApStyleManager() {
    }
}

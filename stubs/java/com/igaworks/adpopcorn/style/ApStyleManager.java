// Stand-in for IGAWorks AdPopcorn's style manager. Plain: keeps the style it is given.
package com.igaworks.adpopcorn.style;

import java.util.HashMap;

public final class ApStyleManager {
    public static HashMap<String, Object> customOfferwallStyle;

    public static void setCustomOfferwallStyle(HashMap<String, Object> style) {
        customOfferwallStyle = style;
    }

    private ApStyleManager() {
    }
}

// Stand-in for IGAWorks cross promotion. Plain: no promotion ad is ever ready, so none is shown.
// Keeps the space key last asked for.
package com.igaworks.promotion;

import android.app.Activity;

public final class IgawPromotion {
    public static String spaceKey;

    public static void showAD(String spaceKey, Activity activity) {
        IgawPromotion.spaceKey = spaceKey;
    }

    private IgawPromotion() {
    }
}

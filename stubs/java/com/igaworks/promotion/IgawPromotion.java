// Stand-in for IGAWorks cross promotion. Plain: no promotion ad is ever ready, so none is shown.
package com.igaworks.promotion;

import android.app.Activity;

public final class IgawPromotion {
    public static void showAD(String spaceKey, Activity activity) {
    }

    private IgawPromotion() {
    }
}

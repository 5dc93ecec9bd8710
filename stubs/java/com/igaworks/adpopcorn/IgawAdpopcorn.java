// Stand-in for IGAWorks AdPopcorn, the offer wall. Plain: no offer is ever ready, so the wall closes
// as soon as it opens and the listener hears of it.
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public final class IgawAdpopcorn {
    private static IAdPOPcornEventListener sListener;

    public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
        sListener = listener;
    }

    public static void setSensorLandscapeEnable(Context context, boolean enable) {
    }

    public static void openOfferWall(Context context) {
        if (sListener != null) {
            sListener.OnClosedOfferWallPage();
        }
    }

    private IgawAdpopcorn() {
    }
}

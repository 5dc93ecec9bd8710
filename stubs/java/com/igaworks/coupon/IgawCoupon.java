// Stand-in for IGAWorks coupons. Plain: no coupon is valid here, so the dialog answers with a failed
// validation. It keeps the listener, so that a test can play the service's part with a valid coupon.
package com.igaworks.coupon;

import android.app.Activity;

import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

public final class IgawCoupon {
    public static CouponCallbackListener listener;

    public static void showCouponDialog(Activity activity, boolean showToast, CouponCallbackListener listener) {
        IgawCoupon.listener = listener;
        listener.run(null, new ValidationResultModel(false, "The coupon is not valid."));
    }

    private IgawCoupon() {
    }
}

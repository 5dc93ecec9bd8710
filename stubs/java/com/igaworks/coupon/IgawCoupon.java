// Stand-in for IGAWorks coupons. Plain: no coupon is valid here, so the dialog answers with a failed
// validation.
package com.igaworks.coupon;

import android.app.Activity;

import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

public final class IgawCoupon {
    public static void showCouponDialog(Activity activity, boolean showToast, CouponCallbackListener listener) {
        listener.run(null, new ValidationResultModel(false, "The coupon is not valid."));
    }

    private IgawCoupon() {
    }
}

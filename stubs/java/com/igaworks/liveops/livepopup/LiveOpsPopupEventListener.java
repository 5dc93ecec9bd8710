// Stand-in for IGAWorks LiveOps' popup event listener. Plain.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupEventListener {
    void onPopupClick();

    void onCancelPopupBtnClick();
}

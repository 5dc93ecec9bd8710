// Stand-in for IGAWorks LiveOps' popup resource listener. Plain.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
    void onReceiveResource(boolean resourceExist);
}

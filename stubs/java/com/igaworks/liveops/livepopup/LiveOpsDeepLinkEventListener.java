// Stand-in for IGAWorks LiveOps' deep-link listener. Plain: the games pass none.
package com.igaworks.liveops.livepopup;

public interface LiveOpsDeepLinkEventListener {
}

// Stand-in for IGAWorks AdPopcorn's event listener. Plain.
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
    void OnClosedOfferWallPage();
}

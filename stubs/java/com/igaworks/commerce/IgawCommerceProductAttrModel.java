// Stand-in for IGAWorks commerce's product attributes. Plain: the games pass none.
package com.igaworks.commerce;

public final class IgawCommerceProductAttrModel {
    private IgawCommerceProductAttrModel() {
    }
}
